package emoji

import app.presenter.ApiPresenter
import flatbuffer.EmojiMetadataList
import flatbuffer.FlatTable

/** An emoji of the metadata: item index of the list held by the repo (an ApiPresenter of kind 8). */
class EmojiEntry(val repo: ApiPresenter, val index: Int) {
    fun item(): FlatTable = (repo.disposables as EmojiMetadataList).item(index)

    /** The codepoint at position i of the emoji's sequence (the item's field 16). */
    fun codepointAt(i: Int): Int {
        val item = item()
        return item.buffer.getInt(item.vector(16) + i * 4)
    }
}

/** A node of the emoji lookup tree: one child per next codepoint; the entry a sequence ends at. */
class EmojiNode(size: Int = 1) {
    val children = HashMap<Int, EmojiNode>(size)
    var entry: EmojiEntry? = null

    /** Adds the entry under its codepoints from start to end. */
    fun put(entry: EmojiEntry, start: Int, end: Int) {
        val node = children.getOrPut(entry.codepointAt(start)) { EmojiNode() }
        if (end > start) node.put(entry, start + 1, end) else node.entry = entry
    }
}
