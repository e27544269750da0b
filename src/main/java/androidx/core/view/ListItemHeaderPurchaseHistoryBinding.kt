/*
 * Holds a purchase history header row's root and its two text views, found by id when the binding
 * is built. inflate passes parent and attach straight to LayoutInflater.
 */
package androidx.core.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import br.com.renvavex.plataformamobc.R

/** A purchase history group header: the city and date, and the status. */
class ListItemHeaderPurchaseHistoryBinding(val root: View) {
    val tvCitydDate: TextView = root.findViewById(R.id.tvCitydDate)
    val tvStatus: TextView = root.findViewById(R.id.tvStatus)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ListItemHeaderPurchaseHistoryBinding(inflater.inflate(R.layout.list_item_header_purchase_history, parent, attach))
    }
}
