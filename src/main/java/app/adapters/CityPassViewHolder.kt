/*
 * Holds one city-pass product row. It reads the same item binding as the buy-ticket holder, but
 * maps the label, value and action views to different roles.
 */
package app.adapters

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import selfie.presenter.ItemHolderBinding

class CityPassViewHolder(
    val adapter: ProductAdapter,
    itemView: ItemHolderBinding
) : RecyclerView.ViewHolder(itemView.root as ConstraintLayout) {
    val titleCity: TextView = itemView.labelText as TextView
    val titleDateExpires: TextView = itemView.expiresText as TextView
    val values: TextView = itemView.valueText as TextView
    /**
     * Here the action view is cast to a MaterialCardView, so the inflated layout must supply a
     * card in this slot.
     */
    val passCard: MaterialCardView = itemView.actionView as MaterialCardView
}
