package br.com.renvavex.plataformamobc.data.models

class Gender(var code: String = "", var description: String = "") {
    override fun toString() = description
}
