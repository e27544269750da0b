package androidx.lifecycle

import android.view.View

/**
 * The app's merged binding/provider class (not part of androidx): as a binding it holds a layout's
 * root view; as a provider it hands out the instance it holds.
 */
class l0_2(@JvmField val root: View?, @JvmField val first: Any?, @JvmField val kind: Int) {

    /** As the flag picker's binding: its search field (c) and its list (d). */
    @JvmField var c: Any? = null
    @JvmField var d: Any? = null

    constructor(root: View, c: Any, d: Any, kind: Int) : this(root, null, kind) {
        this.c = c
        this.d = d
    }

    fun getRoot(): View = root!!

    fun get(): Any = first!!

    companion object {
        /** Binds the included loading layout. */
        @JvmStatic
        fun b(view: View): l0_2 = l0_2(view, null, 1)
    }
}
