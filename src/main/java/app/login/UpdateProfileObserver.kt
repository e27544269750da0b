/*
 * Ends a profile update, turning loading off first on both paths. On success the ProfileView
 * either shows the server's error or receives the new login; on failure it shows the fixed message
 * the observer was built with.
 */
package app.login

import A2.ProfileView
import app.core.ProfileEditPresenter
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.response.LoginResponse
import io.reactivex.observers.DisposableSingleObserver

/** The profile update's answer (ws16, picture): the view gets the new login, or the failure's message. */
class UpdateProfileObserver(val presenter: ProfileEditPresenter, val errorMessage: ErrorMessage) : DisposableSingleObserver<LoginResponse>() {
    override fun onSuccess(response: LoginResponse) {
        val view = presenter.view as ProfileView
        view.setLoading(false)
        val error = response.errorMessage
        // An errorMessage that is present but not flagged by isError counts as success.
        if (error != null && error.isError()) view.showError(error) else view.onLoginSuccess(response)
    }

    override fun onError(e: Throwable) {
        val view = presenter.view as LoadingView
        view.setLoading(false)
        view.showError(errorMessage)
    }
}
