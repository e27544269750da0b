/*
 * A callback that receives a ticket together with a filter mode.
 */
package app.tickets

import app.filter.FilterMode
import br.com.renvavex.plataformamobc.data.models.Ticket

interface TicketActionListener {
    fun onTicketAction(ticket: Ticket, mode: FilterMode)
}
