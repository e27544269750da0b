package listview

import androidx.recyclerview.widget.RecyclerView

/** Sets up a list's look: no change animations while its items are refilled. */
object ListDecorator {
    fun decorate(list: RecyclerView) {
        list.itemAnimator = null
    }
}
