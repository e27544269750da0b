package app.ui.bike

import android.view.View
import br.com.renvavex.plataformamobc.data.models.BikeStation

/** A station card's buttons: 0 its information, 1 the route to it, 2 reserve (rent) a bike there. */
class BikeStationClickListener(private val state: BikeStationCardState, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> state.mapsFragment.showStationInfo(state.item as BikeStation)
            1 -> state.mapsFragment.requestRoute()
            else -> state.mapsFragment.viewBeforeCloseCard(v)
        }
    }
}
