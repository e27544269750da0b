package br.com.renvavex.plataformamobc.data.models.response

import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.User

/** The server's answer that carries the user: a gateway error code, or the result. */
class UserResponse(var errorCode: String? = null, var result: UserResult? = null)

class UserResult(var errorMessage: ErrorMessage? = null, var user: User? = null)
