/*
 * Declares the callbacks a sign-up screen implements: a completed login, a finished registration,
 * an error to show, and the loading indicator turned on or off.
 */
package profile

import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.response.LoginResponse
import br.com.renvavex.plataformamobc.data.models.response.WsResponse

/** A sign-up screen as its presenters see it. */
interface ProfileView {
    fun onLoginSuccess(loginResponse: LoginResponse)
    fun onUserRegistered(response: WsResponse)
    fun showError(error: ErrorMessage)
    fun showLoading(show: Boolean)
}
