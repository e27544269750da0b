/*
 * Screen contract receiving the loaded tickets, a load error message, and changes to
 * loading-indicator visibility.
 */
package ticketview

import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.response.TicketsResponse

interface TicketView {
    fun onTicketsLoaded(response: TicketsResponse)
    fun onTicketsLoadError(errorMessage: ErrorMessage)
    fun setLoadingVisible(show: Boolean)
}
