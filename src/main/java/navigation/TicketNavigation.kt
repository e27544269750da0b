/*
 * Interface a ticket screen implements to receive progress changes, errors, warnings and loaded
 * tickets, and the request to open its list.
 */
package navigation

import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.response.TicketsResponse

/** A screen that loads the user's tickets. */
interface TicketNavigation {
    fun showError(errorMessage: ErrorMessage)
    fun showProgress(isShow: Boolean)
    fun showTickets(ticketsResponse: TicketsResponse)
    fun showWarning(errorMessage: ErrorMessage)
    fun openTicketList()
}
