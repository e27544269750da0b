package credits

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapters.ClickableAdapter
import app.ui.documents.ClickDispatcher
import br.com.renvavex.plataformamobc.ui.activities.buycredits.BuyCreditsActivity
import listadapters.ValueTagViewHolder

/** A credit value to buy, shown as a tag; the chosen one is marked selected. */
class ValueTag(val value: Double?, val title: String, val subtitle: String, var selected: Boolean = false)

/** The value tags; a tap picks the value on the screen (ClickDispatcher action 10). */
class ValueTagAdapter(listener: BuyCreditsActivity, val tags: List<ValueTag>) : ClickableAdapter(listener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ValueTagViewHolder(TextView(parent.context))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val tag = tags[position]
        holder as ValueTagViewHolder
        holder.title.text = tag.title
        holder.title.setTypeface(null, if (tag.selected) Typeface.BOLD else Typeface.NORMAL)
        holder.itemView.setOnClickListener(ClickDispatcher(this, tag, holder, 10))
    }

    override fun getItemCount() = tags.size
}

/** The value choice of the credit purchase: the tags, the selected value and their list. */
class CreditCalculator(val activity: BuyCreditsActivity, val tags: List<ValueTag>) {
    var selectedValue = 0.0
    val adapter = ValueTagAdapter(activity, tags)
}
