package br.com.renvavex.plataformamobc.data.models

class User(var email: String? = null) {
    private var id: String? = null
    var name: String? = null
    var profileImage: String? = null
    var type: Int? = null

    fun getId(): String? = id

    fun profileImageBase64(): String? = profileImage

    fun userType(): Int = type ?: 0

    fun displayName(): String = name ?: email.orEmpty()

    /** Fills what a stored copy lacks (Gson skips the defaults): the name falls back to the email. */
    fun refresh() {
        if (name.isNullOrEmpty()) name = email
    }
}
