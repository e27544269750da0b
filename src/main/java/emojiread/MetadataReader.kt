/*
 * Reads an OpenType font's table directory to find its meta table, then walks that table's data
 * maps for the emoji entry. The reader works on a duplicate, so the caller's buffer position is
 * unchanged.
 */
package emojiread

import flatbuffer.EmojiMetadataList
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Finds the emoji metadata in an OpenType font: the 'Emji' entry of its 'meta' table. */
object MetadataReader {
    private const val META_TAG = 0x6D657461
    private const val EMJI_TAG = 0x456D6A69
    private const val EMJI_TAG_DEPRECATED = 0x656D6A69

    @JvmStatic
    fun read(font: ByteBuffer): EmojiMetadataList {
        val bb = font.duplicate().order(ByteOrder.BIG_ENDIAN)
        val start = bb.position()
        // The table count is the unsigned 16-bit value 4 bytes into the font.
        val tables = bb.getShort(start + 4).toInt() and 0xFFFF
        var metaOffset = -1L
        for (i in 0 until tables) {
            // Table records are 16 bytes long and start at byte 12: with 3 tables they sit at 12,
            // 28 and 44. A record's offset field is at +8.
            val at = start + 12 + i * 16
            // There is no break, so if several records match, the last one's offset is used.
            if (bb.getInt(at) == META_TAG) metaOffset = bb.getInt(at + 8).toLong() and 0xFFFFFFFFL
        }
        if (metaOffset >= 0) {
            val meta = (start + metaOffset).toInt()
            val maps = bb.getInt(meta + 12)
            for (i in 0 until maps) {
                // The data maps count is at byte 12 of the meta table, and the 12-byte maps start
                // at byte 16. Each map's data offset is counted from the meta table's start.
                val at = meta + 16 + i * 12
                val tag = bb.getInt(at)
                if (tag == EMJI_TAG || tag == EMJI_TAG_DEPRECATED) {
                    bb.position(meta + bb.getInt(at + 4))
                    return EmojiMetadataList(bb.slice())
                }
            }
        }
        // Thrown both when there is no meta table and when it has no matching entry.
        throw IOException("Cannot read metadata.")
    }
}
