/*
 * Picks one row layout for the whole list from cityPasses and fills each Product's three texts
 * into that holder's views.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.renvavex.plataformamobc.R
import selfie.presenter.ItemHolderBinding

/** The list of products to buy: bike tickets, or city passes when cityPasses is set. */
class ProductAdapter(val products: List<Product>, private val cityPasses: Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class Product(val value: String?, val label: String?, val expires: String?)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        /**
         * Every holder has the same type, decided by the constructor flag, so viewType is not
         * used.
         */
        return if (cityPasses) CityPassViewHolder(this, ItemHolderBinding.inflateRow(inflater, R.layout.item_city_pass, parent))
        else BuyTicketViewHolder(this, ItemHolderBinding.inflateRow(inflater, R.layout.item_buy_ticket, parent))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val product = products[position]
        // The same three Product fields go to different views per holder. value, label and expires
        // fill values, titleCity and titleDateExpires, or titleTicket, subtitle and expireDate.
        if (holder is CityPassViewHolder) {
            holder.values.text = product.value
            holder.titleCity.text = product.label
            holder.titleDateExpires.text = product.expires
        } else if (holder is BuyTicketViewHolder) {
            holder.titleTicket.text = product.value
            holder.subtitle.text = product.label
            holder.expireDate.text = product.expires
        }
    }

    override fun getItemCount() = products.size
}
