/*
 * Makes each menu row a TextView in code with the option's icon drawn at its start. Each row's
 * click is routed through a ClickDispatcher built with this adapter, the holder, the option and
 * action 3.
 */
package app.adapters

import adapters.ClickableAdapter
import adapters.OptionViewHolder
import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.menu.MenuFragment
import app.ui.documents.ClickDispatcher
import br.com.renvavex.plataformamobc.data.models.Option

/** The menu's options: each row shows the option's icon and title; a tap goes to the menu (ClickDispatcher action 3). */
class OptionsAdapter(val options: ArrayList<Option>, val context: Context, listener: MenuFragment) :
    ClickableAdapter(listener) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OptionViewHolder(TextView(context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        compoundDrawablePadding = 16
    })

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast throws if a holder of another type is ever passed in.
        holder as OptionViewHolder
        val option = options[position]
        holder.title.text = option.title
        // option.icon is a drawable resource id, and 0 for the other sides means no drawable
        // there.
        holder.title.setCompoundDrawablesWithIntrinsicBounds(option.icon, 0, 0, 0)
        holder.itemView.setOnClickListener(ClickDispatcher(this, holder, option, 3))
    }

    override fun getItemCount() = options.size
}
