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

private fun answer(presenter: SessionLifecycleClient): (JsonObject) -> Unit = {
    (presenter.owner as IrregularityView).showLoading(false)
    (presenter.owner as IrregularityView).onIrregularityResponse(it)
}

private fun error(presenter: SessionLifecycleClient): (ErrorMessage) -> Unit = presenter::onError

class IrregularityListObserver(p: SessionLifecycleClient, i: IrregularityInteractor, c: BaseActivity, e: Ref.ObjectRef<ErrorMessage>) :
    WsObserver<JsonObject>({ e.element }, error(p), answer(p))

class IrregularityAppealObserver(p: SessionLifecycleClient, i: IrregularityInteractor, c: BaseActivity, e: Ref.ObjectRef<ErrorMessage>) :
    WsObserver<JsonObject>({ e.element }, error(p), answer(p))

class IrregularityCancelObserver(p: SessionLifecycleClient, i: IrregularityInteractor, c: BaseActivity, e: Ref.ObjectRef<ErrorMessage>) :
    WsObserver<JsonObject>({ e.element }, error(p), answer(p))
