package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.view.ViewBinding
import br.com.renvavex.plataformamobc.R

/** The notice vehicle card (card_vehicle): its front face with the timer, and its back. */
class ItemVehicleNoticeBinding(override val root: View) : ViewBinding {
    val content = CarFrontBinding(root.findViewById(R.id.layoutActiveCarFront))
    val layoutActiveCarBack = CardBackBinding(root.findViewById(R.id.layoutActiveCarBack))

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup) = ItemVehicleNoticeBinding(inflater.inflate(R.layout.card_vehicle, parent, false))
    }
}
