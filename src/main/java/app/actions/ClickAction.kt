package app.actions

import android.view.View
import app.ui.bike.BikeStationCardState
import br.com.renvavex.plataformamobc.data.models.BikeStation

/** A card's click by kind; kind 29 shows the station's details. */
class ClickAction(private val kind: Int, private val state: BikeStationCardState, private val station: BikeStation) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind == 29) state.mapsFragment.showStationInfo(station)
    }
}
