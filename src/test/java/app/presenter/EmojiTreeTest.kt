/*
 * Builds emoji metadata as a flatbuffer and hands it to ApiPresenter. It then walks the resulting
 * EmojiNode tree one codepoint at a time. A full sequence must end at an entry carrying its index
 * in the list, and a mere prefix at none.
 */
package app.presenter

import android.graphics.Typeface
import com.google.flatbuffers.FlatBufferBuilder
import emoji.EmojiNode
import flatbuffer.EmojiMetadataList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EmojiTreeTest {

    /** Emoji metadata as a flatbuffer: a list (field 6) of items with an id (field 4) and codepoints (field 16). */
    private fun metadata(vararg emojis: IntArray) = FlatBufferBuilder().run {
        val items = emojis.map { codepoints ->
            startVector(4, codepoints.size, 4)
            // FlatBufferBuilder writes from the back, so adding in reverse leaves the vector in
            // the given order.
            codepoints.reversed().forEach { addInt(it) }
            val vector = endVector()
            startTable(7)
            addInt(0, codepoints[0], 0)
            addOffset(6, vector, 0)
            endTable()
        }
        val list = createVectorOfTables(items.toIntArray())
        startTable(2)
        addOffset(1, list, 0)
        finish(endTable())
        EmojiMetadataList(dataBuffer())
    }

    /**
     * Follows one child per codepoint; a missing child, or a node without an entry, gives null.
     */
    private fun find(root: EmojiNode, vararg codepoints: Int) =
        codepoints.fold(root as EmojiNode?) { node, codepoint -> node?.children?.get(codepoint) }?.entry?.index

    @Test
    fun theTreeFindsEachCodepointSequenceTest() {
        val smile = intArrayOf(0x1F600)
        val family = intArrayOf(0x1F468, 0x200D, 0x1F469)
        val repo = ApiPresenter(Typeface.DEFAULT, metadata(smile, family))
        val root = repo.host as EmojiNode
        assertEquals(0, find(root, *smile))
        assertEquals(1, find(root, *family))
        assertEquals(null, find(root, 0x1F468, 0x200D))
        // 0x1F468 lies above 0xFFFF, so it takes two chars, here read from offset 2.
        assertEquals(String(Character.toChars(0x1F468)), String(repo.view as CharArray, 2, 2))
    }
}
