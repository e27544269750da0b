package androidx.lifecycle

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import br.com.renvavex.plataformamobc.R

/**
 * The app's merged binding/provider class (not part of androidx): as a binding it holds a layout's
 * root view; as a provider it hands out the instance it holds.
 */
class l0_2(@JvmField val root: View?, @JvmField val first: Any?, @JvmField val kind: Int) {
    // As a layout bound by hand: b is the root, c, d and e its views in the order given.
    @JvmField var b: View? = root
    @JvmField var c: View? = null
    @JvmField var d: View? = null
    @JvmField var e: Any? = null

    constructor(b: View, c: View, d: View, e: Any) : this(b, null, 0) {
        this.c = c
        this.d = d
        this.e = e
    }

    fun getRoot(): View = root!!

    fun get(): Any = first!!

    companion object {
        /** Binds the included loading layout. */
        @JvmStatic
        fun b(view: View): l0_2 = l0_2(view, null, 1)

        /** The payment history's views: root, empty state, list. */
        @JvmStatic
        fun m(inflater: LayoutInflater, container: ViewGroup?): l0_2 {
            val root = inflater.inflate(R.layout.fragment_payment_history, container, false)
            return l0_2(root, root.findViewById<View>(R.id.clEmpty)!!, root.findViewById<View>(R.id.rvPayments)!!, 0)
        }
    }
}
