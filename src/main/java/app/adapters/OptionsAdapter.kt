package app.adapters

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.menu.MenuFragment
import br.com.renvavex.plataformamobc.data.models.Option

/** The menu's options: each row shows the option's icon and title. */
class OptionsAdapter(val options: ArrayList<Option>, val context: Context, val listener: MenuFragment) :
    RecyclerView.Adapter<OptionsAdapter.OptionHolder>() {

    class OptionHolder(val title: TextView) : RecyclerView.ViewHolder(title)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OptionHolder(TextView(context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        compoundDrawablePadding = 16
    })

    override fun onBindViewHolder(holder: OptionHolder, position: Int) {
        val option = options[position]
        holder.title.text = option.title
        holder.title.setCompoundDrawablesWithIntrinsicBounds(option.icon, 0, 0, 0)
    }

    override fun getItemCount() = options.size
}
