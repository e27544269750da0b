package br.com.renvavex.plataformamobc.data.models

class User(var email: String? = null) {
    var selfieCaf: SelfieCaf? = null
}
