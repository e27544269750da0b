package br.com.renvavex.plataformamobc.data.models

/** A gender the server offers; the spinner shows its description. */
class Gender(var code: String? = null, var description: String? = null) {
    override fun toString() = description.orEmpty()
}
