package scan

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.ChronometerView
import app.view.Presenter
import br.com.renvavex.plataformamobc.R

/** A row of the ticket list (item_ticket). */
class ItemTicketBinding(override val root: View) : Presenter {
    val tvTitleTicket: View get() = root.findViewById(R.id.tvTitleTicket)
    val tvExpire: View get() = root.findViewById(R.id.tvExpire)
    val tvType: View get() = root.findViewById(R.id.tvType)
    val btnReservar: View get() = root.findViewById(R.id.btnReservar)
    val btnRetirar: View get() = root.findViewById(R.id.btnRetirar)
    val scRenew: View get() = root.findViewById(R.id.scRenew)
    val cvTicket: View get() = root.findViewById(R.id.cvTicket)
    val clChronometer: Any
        get() = ChronometerView(root.findViewById(R.id.clChronometer), root.findViewById(R.id.tvTimer), root.findViewById(R.id.chronometer))

    companion object {
        fun inflateTicket(inflater: LayoutInflater, parent: ViewGroup?) =
            ItemTicketBinding(inflater.inflate(R.layout.item_ticket, parent, false))
    }
}
