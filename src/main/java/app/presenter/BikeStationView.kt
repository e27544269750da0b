package app.presenter

import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.response.StationResponse

interface BikeStationView {
    fun onStationsLoaded(response: StationResponse)
    fun onStationSelected(response: StationResponse)
    fun onRequestError(errorMessage: ErrorMessage)
}
