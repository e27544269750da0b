package br.com.renvavex.plataformamobc.data.models

class ErrorMessage(
    var error: Boolean = false,
    var show: Boolean = false,
    var message: Message = Message()
) {
    fun isError(): Boolean = error

    /** The message under the name the purchase screen uses. */
    val content: Message
        get() = message
}
