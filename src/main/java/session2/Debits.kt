/*
 * Defines the debit and boleto views, and the WsObservers that route web-service replies to them
 * through a SessionLifecycleClient.
 */
package session2

import base.BaseActivity
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.response.BoletoResponse
import br.com.renvavex.plataformamobc.data.models.response.DebitoResponse
import helpers.WsObserver
import kotlin.jvm.internal.Ref
import payment.PaymentView

/** The debit presenter's view; screens name its answer onDebitSuccess or onDebitResponse. */
interface DebitView : PaymentView {
    /**
     * Defaults to onDebitResponse, so a screen may override either name; overriding onDebitSuccess
     * alone skips onDebitResponse.
     */
    fun onDebitSuccess(response: DebitoResponse) = onDebitResponse(response)

    fun onDebitResponse(response: DebitoResponse) {}
}

/** The submit presenter's view: a boleto request's answer. */
interface SubmitView : PaymentView {
    fun onBoletoSuccess(response: BoletoResponse)
}

class SubmitInteractor

class DebitInteractor

/**
 * Reads errorRef.element only when WsObserver calls the lambda, so a later assignment is seen; on
 * success, loading is hidden before onBoletoSuccess, and target must be a SubmitView.
 */
class SubmitObserver(presenter: SessionLifecycleClient, errorRef: Ref.ObjectRef<ErrorMessage>, context: BaseActivity) :
    WsObserver<BoletoResponse>({ errorRef.element }, presenter::onError, {
        (presenter.target as SubmitView).showLoading(false)
        (presenter.target as SubmitView).onBoletoSuccess(it)
    })

class DebitQueryObserver(presenter: SessionLifecycleClient, errorRef: Ref.ObjectRef<ErrorMessage>) :
    WsObserver<DebitoResponse>({ errorRef.element }, presenter::onError, presenter::onDebitLoaded)

/**
 * Same route as DebitQueryObserver: update replies also land in onDebitLoaded.
 */
class DebitUpdateObserver(presenter: SessionLifecycleClient, errorRef: Ref.ObjectRef<ErrorMessage>) :
    WsObserver<DebitoResponse>({ errorRef.element }, presenter::onError, presenter::onDebitLoaded)
