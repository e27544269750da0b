package viewbinding

import android.view.View

/** A layout's views bound by hand, as androidx.viewbinding's ViewBinding: its root view. */
interface Presenter {
    fun getRoot(): View
}
