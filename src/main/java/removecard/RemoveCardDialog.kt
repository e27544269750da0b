/*
 * Builds a confirmation dialog for one ticket, showing the ticket's name as its message.
 * Confirming rewrites the stored ticket list without that ticket and, when the host is the ticket
 * sub-tab screen, shows the remaining list there. Cancelling changes nothing.
 */
package removecard

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.Ticket
import br.com.renvavex.plataformamobc.ui.activities.ticket.SubTabTicketActivity
import preferences.AppPreferenceHelper
import utils.Constants

/** Asks about removing the card of the ticket given under ARG_TICKET; removing drops it from the stored tickets. */
class RemoveCardDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val ticket = requireArguments().getParcelable<Ticket>(Constants.ARG_TICKET)
        return AlertDialog.Builder(requireContext()).setTitle(R.string.ticket_remove).setMessage(ticket?.name)
            .setPositiveButton(R.string.ticket_remove) { _, _ ->
                val prefs = AppPreferenceHelper(requireContext())
                // Keeps every ticket whose id differs from the argument's. With no stored list it
                // starts from empty, so confirming then saves an empty list.
                val left = ArrayList(prefs.getTickets().orEmpty().filter { it.ticketId != ticket?.ticketId })
                prefs.saveTickets(left)
                (activity as? SubTabTicketActivity)?.showTickets(left)
            }
            .setNegativeButton(R.string.profile_cancel, null).create()
    }
}
