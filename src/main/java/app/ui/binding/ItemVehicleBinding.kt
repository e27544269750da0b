package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import br.com.renvavex.plataformamobc.R

/** A row of the irregularity popup: one irregular vehicle (item_irregular_vehicle). */
class ItemVehicleBinding(val root: View) {
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    val tvSubtitle: TextView = root.findViewById(R.id.tvSubtitle)
    val tvDetail: TextView = root.findViewById(R.id.tvDetail)
    val tvAction: TextView = root.findViewById(R.id.tvAction)

    companion object {
        fun inflate(inflater: LayoutInflater) = ItemVehicleBinding(inflater.inflate(R.layout.item_irregular_vehicle, null))
    }
}
