package br.com.renvavex.plataformamobc.data.models.response

import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.Rates

/** The sign-up/login answer: the user with its token, and the city's rates. */
class LoginResponse(var data: LoginData? = null) : WsResponse()

class LoginData(var user: LoginUser? = null, var rates: Rates? = null)

class LoginUser(var name: String? = null, var email: String? = null, var token: String? = null, var checkTokenPopup: TokenPopup? = null)

/** Whether the server asks to confirm an account already open on another device. */
class TokenPopup(var show: Boolean? = null) {
    val enabled: Boolean?
        get() = show
}

/** A plain answer: only its status message. */
open class WsResponse(var errorMessage: ErrorMessage? = null)
