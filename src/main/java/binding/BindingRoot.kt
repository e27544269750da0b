package binding

import android.view.View

/** A view binding: the root of its views. */
interface BindingRoot {
    fun getRoot(): View?
}
