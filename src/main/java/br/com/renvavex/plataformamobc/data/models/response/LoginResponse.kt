package br.com.renvavex.plataformamobc.data.models.response

import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.User

/** The server's answer carrying the user (login, profile update, validations). */
class LoginResponse(var errorMessage: ErrorMessage? = null, var data: Data? = null) {
    class Data(var user: User? = null)
}
