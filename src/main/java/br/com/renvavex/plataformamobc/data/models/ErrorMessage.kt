package br.com.renvavex.plataformamobc.data.models

class ErrorMessage(
    var error: Boolean = false,
    var show: Boolean = false,
    @get:JvmName("message")
    var message: Message = Message()
) {
    /** The message under its Java getter's name, as the call callbacks read it. */
    fun getMessage(): Message = message

    fun isError(): Boolean = error

    /** The message under the name the purchase screen uses. */
    val content: Message
        get() = message
}
