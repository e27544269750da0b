package scan

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.view.Presenter
import br.com.renvavex.plataformamobc.R

/** The register-vehicle form (fragment_vehicle_form). */
class ItemTicketBinding(override val root: View) : Presenter {
    val btNewVehicle: Button = root.findViewById(R.id.btNewVehicle)
    val progressBar: View = root.findViewById(R.id.progressBar)
    val editTextPlacaLetras: EditText = root.findViewById(R.id.editTextPlacaLetras)
    val editTextPlacaLetrasConfirm: EditText = root.findViewById(R.id.editTextPlacaLetrasConfirm)
    val editTextModel: EditText = root.findViewById(R.id.editTextModel)
    val editTextYear: EditText = root.findViewById(R.id.editTextYear)
    val editTextCity: EditText = root.findViewById(R.id.editTextCity)
    val autoCompleteState: AutoCompleteTextView = root.findViewById(R.id.autoCompleteState)
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ItemTicketBinding(inflater.inflate(R.layout.fragment_vehicle_form, parent, attach))
    }
}
