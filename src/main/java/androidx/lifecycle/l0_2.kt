package androidx.lifecycle

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import br.com.renvavex.plataformamobc.R

/** Views of a screen bound by hand: b is the root, c, d and e its views, by the layout's order. */
class l0_2(@JvmField val b: View, @JvmField val c: View, @JvmField val d: View, @JvmField val e: Any) {
    companion object {
        /** The payment history's views: root, empty state, list. */
        @JvmStatic
        fun m(inflater: LayoutInflater, container: ViewGroup?): l0_2 {
            val root = inflater.inflate(R.layout.fragment_payment_history, container, false)
            return l0_2(root, root.findViewById(R.id.clEmpty), root.findViewById(R.id.rvPayments), 0)
        }
    }
}
