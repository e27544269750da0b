package A2

import app.login.LoadingView
import br.com.renvavex.plataformamobc.data.models.response.LoginResponse

/** The profile edit screen: gets the updated login. */
interface ProfileView : LoadingView {
    fun onLoginSuccess(model: LoginResponse)

    fun onUpdateFinished()
}
