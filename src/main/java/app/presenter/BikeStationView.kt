package app.presenter

import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.response.StationResponse

/**
 * The screen of ApiPresenter's station and chat kinds (0 and 5), and of the ticket screen's station
 * choice, which names the same answers onStationSelected and onRequestError.
 */
interface BikeStationView {
    fun showLoading(loading: Boolean) {}
    fun showStation(response: StationResponse) = onStationSelected(response)
    fun showError(message: ErrorMessage) = onRequestError(message)
    fun showFailure(message: ErrorMessage) = onRequestError(message)

    fun onStationsLoaded(response: StationResponse) {}
    fun onStationSelected(response: StationResponse) {}
    fun onRequestError(errorMessage: ErrorMessage) {}
}
