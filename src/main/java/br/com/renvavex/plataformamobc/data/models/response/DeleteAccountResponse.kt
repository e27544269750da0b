package br.com.renvavex.plataformamobc.data.models.response

import br.com.renvavex.plataformamobc.data.models.ErrorMessage

/** The account deletion's answer: a transport error, or the result's message. */
class DeleteAccountResponse(var error: String? = null, var result: Result? = null) {
    class Result(var errorMessage: ErrorMessage? = null)
}
