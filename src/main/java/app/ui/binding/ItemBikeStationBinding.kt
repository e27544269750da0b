/*
 * Binds a bike station card's three texts and four buttons. Each view is looked up once, when the
 * binding is constructed, and a missing id makes construction fail.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.view.ViewBinding
import br.com.renvavex.plataformamobc.R

/** A bike station's card (item_bike_station). */
class ItemBikeStationBinding(override val root: View) : ViewBinding {
    val stationName: TextView = root.findViewById(R.id.stationName)
    val stationAddress: TextView = root.findViewById(R.id.stationAddress)
    val stationBikes: TextView = root.findViewById(R.id.stationBikes)
    val infoButton: View = root.findViewById(R.id.infoButton)
    val routeButton: View = root.findViewById(R.id.routeButton)
    val detailsButton: View = root.findViewById(R.id.detailsButton)
    val reserveButton: View = root.findViewById(R.id.reserveButton)

    companion object {
        // Passes the parent only for its layout parameters and leaves attaching to the caller,
        // which a list adapter needs.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup) = ItemBikeStationBinding(inflater.inflate(R.layout.item_bike_station, parent, false))
    }
}
