package flatbuffer

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** A flatbuffer table: its buffer, its position, and where its fields sit. */
open class FlatTable(val buffer: ByteBuffer, val position: Int) {
    /** The field's offset from the table's position, or 0 when the table lacks the field. */
    fun fieldOffset(field: Int): Int {
        val vtable = position - buffer.getInt(position)
        return if (field < buffer.getShort(vtable)) buffer.getShort(vtable + field).toInt() else 0
    }

    /** Where the elements of the vector in the field start. */
    fun vector(field: Int): Int {
        val at = fieldOffset(field) + position
        return at + buffer.getInt(at) + 4
    }
}

/** The emoji metadata's root table; field 6 holds the list of emoji items. */
class EmojiMetadataList(buffer: ByteBuffer) :
    FlatTable(buffer.order(ByteOrder.LITTLE_ENDIAN), buffer.getInt(buffer.position()) + buffer.position()) {

    fun item(index: Int): FlatTable {
        val at = vector(6) + index * 4
        return FlatTable(buffer, at + buffer.getInt(at))
    }
}
