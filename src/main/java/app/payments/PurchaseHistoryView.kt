/*
 * Lets the presenter hand the purchase history screen its results. A general history, a station
 * history and a station purchase history each have their own callback, beside error display and a
 * loading toggle.
 */
package app.payments

import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.response.HistoryResponse
import br.com.renvavex.plataformamobc.data.models.response.StationHistoryResponse
import br.com.renvavex.plataformamobc.data.models.response.StationPurchaseHistoryResponse

/** The purchase history screen as its presenter sees it. */
interface PurchaseHistoryView {
    fun onHistorySuccess(historyResponse: HistoryResponse)
    fun onStationHistory(stationHistoryResponse: StationHistoryResponse)
    fun onStationPurchaseHistory(response: StationPurchaseHistoryResponse)
    fun showError(errorMessage: ErrorMessage)
    fun showLoading(state: Boolean)
}
