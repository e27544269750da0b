/*
 * Shows countries in inflated item_flag rows, loading each flag image from its URL with Picasso.
 * setItems swaps in a copy of a new list and redraws every row, and a row tap reports the row's
 * current position along with its country.
 */
package adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.Country
import com.squareup.picasso.Picasso

/** The country rows (flag and name); a tap tells onClick the position and the country. */
class FlagAdapter(
    val context: Activity,
    private var items: ArrayList<Country>,
    val onClick: (Int, Country) -> Unit
) : RecyclerView.Adapter<FlagAdapter.Holder>() {

    class Holder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_flag, parent, false)
    ) {
        val flag: ImageView = itemView.findViewById(R.id.ivFlag)
        val name: TextView = itemView.findViewById(R.id.tvCountry)
    }

    fun setItems(countries: List<Country>) {
        // Copies the list, so later changes to the caller's list do not reach the adapter unseen.
        items = ArrayList(countries)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(parent)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val country = items[position]
        holder.name.text = country.name
        // A row whose URL is null or empty makes no Picasso request.
        if (!country.flagUrl.isNullOrEmpty()) Picasso.get().load(country.flagUrl).into(holder.flag)
        // adapterPosition is read when the click happens, so it reflects moves since binding. It
        // is NO_POSITION (-1) if the row has been removed.
        holder.itemView.setOnClickListener { onClick(holder.adapterPosition, country) }
    }
}
