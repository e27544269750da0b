/*
 * Handles a click on a ticket row by turning the ticket's status into a FilterMode and passing
 * both to the adapter's TicketActionListener. The two constructors differ only in argument order
 * and set different modes. Those modes map RESERVED and TRIP to different actions.
 */
package app.adapters

import android.view.View
import app.filter.FilterMode
import app.tickets.TicketActionListener
import br.com.renvavex.plataformamobc.data.models.Ticket

class TicketClickListener : View.OnClickListener {

    // Selects which of the two click behaviours this listener performs
    val mode: Int
    val ticket: Ticket
    val adapterRef: TicketListAdapter

    /**
     * Ticket-last argument order selects mode 1; dummy is not read.
     */
    constructor(adapterRef: TicketListAdapter, dummy: Int, ticketArg: Ticket) {
        mode = 1
        this.adapterRef = adapterRef
        ticket = ticketArg
    }

    /**
     * Ticket-first argument order selects mode 0.
     */
    constructor(ticketArg: Ticket, adapterRef: TicketListAdapter, dummy: Int) {
        mode = 0
        ticket = ticketArg
        this.adapterRef = adapterRef
    }

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                val statusName = ticket.status?.name
                // The cast throws if the adapter's listener is not a TicketActionListener.
                val listener = adapterRef.listener as TicketActionListener
                // A null status or any status not listed falls through to RESERVED. For example,
                // in mode 0 a TRIP ticket sends DEVOLUTION.
                if (statusName == "RESERVED") {
                    listener.onTicketAction(ticket, FilterMode.RESERVED_CANCEL)
                    return
                }
                if (statusName == "TRIP") {
                    listener.onTicketAction(ticket, FilterMode.DEVOLUTION)
                    return
                }
                if (statusName == "BLOCKED") {
                    listener.onTicketAction(ticket, FilterMode.BLOCKED)
                    return
                }
                listener.onTicketAction(ticket, FilterMode.RESERVED)
            }
            else -> {
                val listener = adapterRef.listener as TicketActionListener
                val statusName = ticket.status?.name
                // In mode 1 a TRIP ticket sends PROBLEMS_LIST instead. BLOCKED maps to BLOCKED in
                // both modes, and a null or unlisted status gives AVAILABLE.
                if (statusName == "RESERVED") {
                    listener.onTicketAction(ticket, FilterMode.AVAILABLE)
                    return
                }
                if (statusName == "TRIP") {
                    listener.onTicketAction(ticket, FilterMode.PROBLEMS_LIST)
                    return
                }
                if (statusName == "BLOCKED") {
                    listener.onTicketAction(ticket, FilterMode.BLOCKED)
                    return
                }
                listener.onTicketAction(ticket, FilterMode.AVAILABLE)
            }
        }
    }

}
