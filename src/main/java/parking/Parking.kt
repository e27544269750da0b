/*
 * Ties the parking web calls to the presenter. ActivateParkingObserver passes a successful
 * activation to the presenter's onParkingActivated. ParkingQueryObserver casts presenter.target to
 * ParkingView and hands the JSON answer to it. Both send failures to the presenter's onError and
 * read the current error from errorRef only when asked.
 */
package parking

import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.response.ActivateParkingResponse
import com.google.gson.JsonObject
import helpers.WsObserver
import kotlin.jvm.internal.Ref
import payment.PaymentView
import session2.SessionLifecycleClient

/** The parking presenter's view. */
interface ParkingView : PaymentView {
    fun showProgress(show: Boolean)

    fun onActivateParkingSuccess(response: ActivateParkingResponse)

    /**
     * The default does nothing, so only views that show the query result need to override it.
     */
    fun onParkingResponse(response: JsonObject) {}
}

class ParkingInteractor

typealias ActivateParkingRequest = parkingapi.ActivateParkingRequest

class ActivateParkingObserver(presenter: SessionLifecycleClient, errorRef: Ref.ObjectRef<ErrorMessage>) :
    WsObserver<ActivateParkingResponse>({ errorRef.element }, presenter::onError, presenter::onParkingActivated)

class ParkingQueryObserver(presenter: SessionLifecycleClient, errorRef: Ref.ObjectRef<ErrorMessage>) :
    WsObserver<JsonObject>({ errorRef.element }, presenter::onError, { (presenter.target as ParkingView).onParkingResponse(it) })
