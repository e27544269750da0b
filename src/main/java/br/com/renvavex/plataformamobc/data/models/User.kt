package br.com.renvavex.plataformamobc.data.models

class User(
    var email: String? = null,
    private val name: String? = null,
    val globalId: String? = null,
    var id: String? = null,
    var creditBalance: String? = null,
    var walletRenvavex: WalletRenvavex? = null,
    private val status: Int? = null,
    private val buttonVisible: Boolean? = null,
) {
    var selfieCaf: SelfieCaf? = null
    var irregularityPopup: IrregularityPopup? = null

    // The login's token, and whether to confirm an account open on another device
    var token: String? = null
    var checkTokenPopup: br.com.renvavex.plataformamobc.data.models.response.TokenPopup? = null

    fun getName(): String? = name

    fun getStatus(): Int? = status

    fun isButtonVisible(): Boolean? = buttonVisible

    // The profile's fields, read through Java-style getters
    var gender: String? = null
    var picture: String? = null
    private val phone: String? = null
    @get:JvmName("readCpf")
    val cpf: String? = null
    private val cnpj: String? = null
    private val birthDate: String? = null
    private val isCnpj: Boolean? = null
    private val verified: Boolean? = null
    private val editable: Boolean? = null

    fun getPhone(): String? = phone
    fun getCpf(): String? = cpf
    val document: String? get() = if (isCnpj == true) cnpj else cpf
    fun getCnpj(): String? = cnpj
    fun getBirthDate(): String? = birthDate
    fun isCnpj(): Boolean? = isCnpj
    fun isVerified(): Boolean? = verified
    fun isEditable(): Boolean? = editable

    // Menu: the picture under the menu's name, the user's type
    var profileImage: String?
        get() = picture
        set(value) {
            picture = value
        }
    var type: Int? = null

    fun profileImageBase64(): String? = profileImage

    fun userType(): Int = type ?: 0

    fun displayName(): String = name ?: email.orEmpty()

    /** Fills what a stored copy lacks (Gson skips the defaults): a user without a type is a normal user. */
    fun refresh() {
        if (type == null) type = 0
    }
}
