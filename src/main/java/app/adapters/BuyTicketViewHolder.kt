/*
 * Holds one buy-ticket product row, exposing the shared item binding's views as concrete types for
 * the adapter to fill.
 */
package app.adapters

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import selfie.presenter.ItemHolderBinding

class BuyTicketViewHolder(
    val adapter: ProductAdapter,
    itemView: ItemHolderBinding
) : RecyclerView.ViewHolder(itemView.root as ConstraintLayout) {
    val titleTicket: TextView = itemView.valueText as TextView
    val subtitle: TextView = itemView.labelText as TextView
    val expireDate: TextView = itemView.expiresText as TextView
    /**
     * The action view must be a ConstraintLayout in this layout, or the cast throws when the
     * holder is built.
     */
    val buyLayout: ConstraintLayout = itemView.actionView as ConstraintLayout
}
