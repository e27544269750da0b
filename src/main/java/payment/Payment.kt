package payment

import android.content.Context
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.response.OpenRateResponse
import br.com.renvavex.plataformamobc.data.models.response.RateResponse
import br.com.renvavex.plataformamobc.data.models.response.UserResponse
import helpers.WsObserver
import session2.SessionLifecycleClient

/** A presenter's view: loading, errors, and the payment's answer; screens name loading either way. */
interface PaymentView {
    fun showLoading(loading: Boolean) = setLoading(loading)

    fun setLoading(loading: Boolean) {}

    fun showError(error: ErrorMessage)

    fun onUserResponse(response: UserResponse) {}
}

/** The purchase screen's view of the rate presenter. */
interface GeneralPaymentView : PaymentView {
    fun showScreenLoading(z2: Boolean)

    fun onRatesSuccess(response: RateResponse)

    fun onOpenRateSuccess(response: OpenRateResponse)

    fun onOpenRateError(error: ErrorMessage)
}

class PaymentObserver(presenter: SessionLifecycleClient, error: ErrorMessage, context: Context) :
    WsObserver<UserResponse>({ error }, presenter::onError, {
        // A refusal comes inside the result, where the user answers carry their error message.
        val refusal = it.result?.errorMessage?.takeIf { message -> message.isError() }
        if (refusal != null) presenter.onError(refusal) else {
            (presenter.target as PaymentView).showLoading(false)
            (presenter.target as PaymentView).onUserResponse(it)
        }
    })
