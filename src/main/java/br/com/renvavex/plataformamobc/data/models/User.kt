package br.com.renvavex.plataformamobc.data.models

class User(
    var email: String? = null,
    var id: String? = null,
    var creditBalance: String? = null,
    var walletRenvavex: WalletRenvavex? = null,
) {
    var selfieCaf: SelfieCaf? = null
}
