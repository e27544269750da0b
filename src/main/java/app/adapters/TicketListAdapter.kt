/*
 * Shows each ticket as a row of the ticket list. Each row's views come from an ItemTicketBinding
 * and are filled from the Ticket at that position. The row's reserve and retire buttons each get a
 * click listener that carries the ticket and this adapter.
 */
package app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import br.com.renvavex.plataformamobc.data.models.Ticket
import preferences.AppPreferenceHelper
import scan.ItemTicketBinding

/** The ticket list: one row per ticket, whose buttons report to the listener (a TicketActionListener). */
class TicketListAdapter(
    val items: MutableList<Any>,
    val context: Context,
    val appPreferenceHelper: AppPreferenceHelper,
    val listener: Any
) : RecyclerView.Adapter<TicketItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TicketItemViewHolder(this, ItemTicketBinding.inflateTicket(LayoutInflater.from(parent.context), parent))

    override fun onBindViewHolder(holder: TicketItemViewHolder, position: Int) {
        // The list is typed Any, so every item must be a Ticket or this cast throws.
        val ticket = items[position] as Ticket
        holder.titleTicket.text = ticket.name
        holder.expire.text = ticket.expiration
        holder.type.text = ticket.type
        // The switch is checked only when renovationMode is exactly "ON"; null or any other text
        // leaves it off.
        holder.renewSwitch.isChecked = "ON" == ticket.renovationMode
        // Listeners are set again on every bind, so a recycled row never keeps the previous
        // ticket.
        holder.reserveButton.setOnClickListener(TicketClickListener(ticket, this, 0))
        holder.retireButton.setOnClickListener(TicketClickListener(this, 0, ticket))
    }

    override fun getItemCount() = items.size
}
