package br.com.renvavex.plataformamobc.data.models

class Message(
    var title: String? = null,
    var userMessage: String? = null,
    var detail: String? = null,
    var code: Int = 0,
    var errorCode: String? = null,
    var error: Boolean = false
) {
    fun getStatusCode(): Int = code

    fun setValue(value: String) {
        userMessage = value
    }
}
