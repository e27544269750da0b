package br.com.renvavex.plataformamobc.data.models

class Message(
    var title: String? = null,
    var userMessage: String? = null,
    var detail: String? = null,
    var code: Int = 0,
    var errorCode: String? = null,
    var error: Boolean = false
) {
    /** The user message under the name the purchase screen uses. */
    var message: String?
        get() = userMessage
        set(value) {
            userMessage = value
        }

    /** The user message under the name the profile's handlers use. */
    var description: String?
        get() = userMessage
        set(value) {
            userMessage = value
        }

    /** The status code and the user message under the names the call callbacks use. */
    fun getStatusCode(): Int? = code

    fun setValue(value: String) {
        userMessage = value
    }
}
