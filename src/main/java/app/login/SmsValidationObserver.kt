/*
 * Ends a validation request by turning off the presenter view's loading and showing a message. The
 * message comes from the answer when present and otherwise from the shared error reference; the
 * e-mail observer is this same class.
 */
package app.login

import app.core.ProfileEditPresenter
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.response.LoginResponse
import io.reactivex.observers.DisposableSingleObserver
import kotlin.jvm.internal.Ref

/** A validation request's answer (ws17, ws18): the view shows the server's message, or the failure's. */
class SmsValidationObserver(val presenter: ProfileEditPresenter, val errorRef: Ref.ObjectRef<ErrorMessage>) : DisposableSingleObserver<LoginResponse>() {
    override fun onSuccess(response: LoginResponse) {
        val view = presenter.view as LoadingView
        view.setLoading(false)
        // A null errorMessage falls back to errorRef's element, even on success.
        view.showError(response.errorMessage ?: errorRef.element)
    }

    override fun onError(e: Throwable) {
        val view = presenter.view as LoadingView
        view.setLoading(false)
        view.showError(errorRef.element)
    }
}

typealias EmailValidationObserver = SmsValidationObserver
