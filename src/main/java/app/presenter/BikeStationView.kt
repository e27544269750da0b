package app.presenter

import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.response.StationResponse

/** The screen of ApiPresenter's station and chat kinds (0 and 5). */
interface BikeStationView {
    fun showLoading(loading: Boolean)
    fun showStation(response: StationResponse)
    fun showError(message: ErrorMessage)
    fun showFailure(message: ErrorMessage)
}
