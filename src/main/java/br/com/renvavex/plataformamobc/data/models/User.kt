package br.com.renvavex.plataformamobc.data.models

class User(
    var email: String? = null,
    var id: String? = null,
    var creditBalance: String? = null,
    var walletRenvavex: WalletRenvavex? = null,
    private val name: String? = null,
    val globalId: String? = null,
    private val status: Int? = null,
    private val buttonVisible: Boolean? = null,
    val userType: Int? = null,
) {
    var selfieCaf: SelfieCaf? = null

    fun getName(): String? = name

    fun getStatus(): Int? = status

    fun isButtonVisible(): Boolean? = buttonVisible
}
