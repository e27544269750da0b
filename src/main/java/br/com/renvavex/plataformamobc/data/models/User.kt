package br.com.renvavex.plataformamobc.data.models

class User(var email: String? = null, private val name: String? = null) {
    var selfieCaf: SelfieCaf? = null

    fun getName(): String? = name

    // Menu (issue 9)
    var profileImage: String? = null
    var type: Int? = null

    fun profileImageBase64(): String? = profileImage

    fun userType(): Int = type ?: 0

    fun displayName(): String = name ?: email.orEmpty()

    /** Fills what a stored copy lacks (Gson skips the defaults): a user without a type is a normal user. */
    fun refresh() {
        if (type == null) type = 0
    }
}
