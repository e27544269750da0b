/*
 * Wires the irregularity list, appeal and cancel calls to the presenter's view. Each observer is a
 * WsObserver built from the same three parts: a supplier that reads errorRef.element only when
 * called, so it sees later changes to the ref; the presenter's onError for failures; and a success
 * handler that stops loading and hands the JSON answer to the view.
 */
package irregularity

import base.BaseActivity
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import com.google.gson.JsonObject
import helpers.WsObserver
import kotlin.jvm.internal.Ref
import payment.PaymentView
import session2.SessionLifecycleClient

/** The irregularity presenter's view: the answers of the list, appeal and cancel calls. */
interface IrregularityView : PaymentView {
    fun onIrregularityResponse(response: JsonObject)
}

/**
 * Casts presenter.owner to IrregularityView on every answer, so the owner must implement it;
 * loading is turned off before the response is passed on.
 */
private fun answer(presenter: SessionLifecycleClient): (JsonObject) -> Unit = {
    (presenter.owner as IrregularityView).showLoading(false)
    (presenter.owner as IrregularityView).onIrregularityResponse(it)
}

private fun error(presenter: SessionLifecycleClient): (ErrorMessage) -> Unit = presenter::onError

class IrregularityListObserver(presenter: SessionLifecycleClient, interactor: IrregularityInteractor, activity: BaseActivity, errorRef: Ref.ObjectRef<ErrorMessage>) :
    WsObserver<JsonObject>({ errorRef.element }, error(presenter), answer(presenter))

class IrregularityAppealObserver(presenter: SessionLifecycleClient, interactor: IrregularityInteractor, activity: BaseActivity, errorRef: Ref.ObjectRef<ErrorMessage>) :
    WsObserver<JsonObject>({ errorRef.element }, error(presenter), answer(presenter))

class IrregularityCancelObserver(presenter: SessionLifecycleClient, interactor: IrregularityInteractor, activity: BaseActivity, errorRef: Ref.ObjectRef<ErrorMessage>) :
    WsObserver<JsonObject>({ errorRef.element }, error(presenter), answer(presenter))
