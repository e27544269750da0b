/*
 * Wraps an inflated view in typed property accessors; the companion picks the layout, and callers
 * read only the properties that match it.
 */
package scan

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ChronometerView
import app.view.ViewBinding
import br.com.renvavex.plataformamobc.R

/**
 * One name for two layouts: the register-vehicle form (fragment_vehicle_form) and a row of the
 * ticket list (item_ticket). Views are looked up when read, so each layout reads only its own.
 */
class ItemTicketBinding(override val root: View) : ViewBinding {
    /**
     * Each read calls findViewById again; a form getter read on a ticket row finds no view, and
     * the non-null type then throws.
     */
    val btNewVehicle: Button get() = root.findViewById(R.id.btNewVehicle)
    val progressBar: View get() = root.findViewById(R.id.progressBar)
    val editTextPlacaLetras: EditText get() = root.findViewById(R.id.editTextPlacaLetras)
    val editTextPlacaLetrasConfirm: EditText get() = root.findViewById(R.id.editTextPlacaLetrasConfirm)
    val editTextModel: EditText get() = root.findViewById(R.id.editTextModel)
    val editTextYear: EditText get() = root.findViewById(R.id.editTextYear)
    val editTextCity: EditText get() = root.findViewById(R.id.editTextCity)
    val autoCompleteState: AutoCompleteTextView get() = root.findViewById(R.id.autoCompleteState)
    val recyclerView: RecyclerView get() = root.findViewById(R.id.recyclerView)

    /**
     * Ticket-row views are typed as plain View, so callers cast them to the widget they need.
     */
    val tvTitleTicket: View get() = root.findViewById(R.id.tvTitleTicket)
    val tvExpire: View get() = root.findViewById(R.id.tvExpire)
    val tvType: View get() = root.findViewById(R.id.tvType)
    val btnReservar: View get() = root.findViewById(R.id.btnReservar)
    val btnRetirar: View get() = root.findViewById(R.id.btnRetirar)
    val scRenew: View get() = root.findViewById(R.id.scRenew)
    val cvTicket: View get() = root.findViewById(R.id.cvTicket)
    /**
     * Each read builds a new ChronometerView from three lookups; because the type is Any, callers
     * must cast it.
     */
    val clChronometer: Any
        get() = ChronometerView(root.findViewById(R.id.clChronometer), root.findViewById(R.id.tvTimer), root.findViewById(R.id.chronometer))

    companion object {
        // attach is passed to inflate as attachToRoot and decides whether parent adds the view.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ItemTicketBinding(inflater.inflate(R.layout.fragment_vehicle_form, parent, attach))

        // Always inflates with attachToRoot false, so parent only supplies layout params and the
        // caller adds the view.
        fun inflateTicket(inflater: LayoutInflater, parent: ViewGroup?) =
            ItemTicketBinding(inflater.inflate(R.layout.item_ticket, parent, false))
    }
}
