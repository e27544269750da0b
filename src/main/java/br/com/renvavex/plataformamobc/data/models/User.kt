package br.com.renvavex.plataformamobc.data.models

class User(var email: String? = null, private val name: String? = null, val globalId: String? = null) {
    fun getName(): String? = name
}
