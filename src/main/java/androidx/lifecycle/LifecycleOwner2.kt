package androidx.lifecycle

import android.view.View

/** The binding of an included layout: its root view. */
class LifecycleOwner2(val root: View) {
    companion object {
        @JvmStatic
        fun bind(view: View) = LifecycleOwner2(view)
    }
}
