package br.com.renvavex.plataformamobc.data.models.response

import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.Rates
import br.com.renvavex.plataformamobc.data.models.User

/** The server's answer carrying the user (login, sign-up, profile update, validations) and the city's rates. */
class LoginResponse(errorMessage: ErrorMessage? = null, var data: Data? = null) : WsResponse(errorMessage) {
    class Data(var user: User? = null, var rates: Rates? = null)
}

/** Whether the server asks to confirm an account already open on another device. */
class TokenPopup(var show: Boolean? = null) {
    val enabled: Boolean?
        get() = show
}

/** A plain answer: only its status message. */
open class WsResponse(override var errorMessage: ErrorMessage? = null) : helpers.WsAnswer
