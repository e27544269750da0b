/*
 * Binds one purchase history row, where each detail pairs a container line with its text. A detail
 * can then be hidden as a whole through its container while its text is set separately. All twelve
 * views are looked up once, when the binding is constructed.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import br.com.renvavex.plataformamobc.R

/** A purchase history row: each detail has its line (cl*) and its text (tv*). */
class ListItemChildPurchaseHistoryBinding(val root: View) {
    val clPlaca: View = root.findViewById(R.id.clPlaca)
    val tvPlaca: TextView = root.findViewById(R.id.tvPlaca)
    val clStart: View = root.findViewById(R.id.clStart)
    val tvStart: TextView = root.findViewById(R.id.tvStart)
    val clEnd: View = root.findViewById(R.id.clEnd)
    val tvEnd: TextView = root.findViewById(R.id.tvEnd)
    val clQtdHora: View = root.findViewById(R.id.clQtdHora)
    val tvQtdHora: TextView = root.findViewById(R.id.tvQtdHora)
    val clValue: View = root.findViewById(R.id.clValue)
    val tvValue: TextView = root.findViewById(R.id.tvValue)
    val clPrice: View = root.findViewById(R.id.clPrice)
    val tvPrice: TextView = root.findViewById(R.id.tvPrice)

    companion object {
        // attach goes straight to LayoutInflater.inflate. With a null parent the row gets no
        // layout parameters from a container.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ListItemChildPurchaseHistoryBinding(inflater.inflate(R.layout.list_item_child_purchase_history, parent, attach))
    }
}
