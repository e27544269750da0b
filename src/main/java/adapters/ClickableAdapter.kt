package adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A list adapter whose rows' clicks go to ClickDispatcher, which hands them on to [listener]. */
abstract class ClickableAdapter(val listener: Any?) : RecyclerView.Adapter<RecyclerView.ViewHolder>()

class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

class HistoryCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

class OptionViewHolder(val title: android.widget.TextView) : RecyclerView.ViewHolder(title)

class PeopleDetailsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
