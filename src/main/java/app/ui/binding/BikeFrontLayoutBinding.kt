package app.ui.binding

import android.view.View
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.TextView
import app.view.ViewBinding
import br.com.renvavex.plataformamobc.R

/** The front face of the rented-bike card: plate, chronometer and its actions. */
class BikeFrontLayoutBinding(override val root: View) : ViewBinding {
    val chronometer: Chronometer = root.findViewById(R.id.chronometer)
    val imageStart: ImageView = root.findViewById(R.id.imageStart)
    val go1: TextView = root.findViewById(R.id.go1)
    val labelClose: TextView = root.findViewById(R.id.labelClose)
    val labelAddTime: TextView = root.findViewById(R.id.labelAddTime)
}

/** The back face of the rented-bike card. */
class BikeBackLayoutBinding(override val root: View) : ViewBinding {
    val imageStop: ImageView = root.findViewById(R.id.imageStop)
}
