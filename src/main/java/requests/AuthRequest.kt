package requests

/** The app-info request: the stored map layers, the user's cpf and e-mail, and the push token. */
class AuthRequest(main: String = "", secondary: String = "", cpf: String = "", email: String = "", firebaseToken: String = "") {
    val params: Map<String, String> =
        mapOf("kmlMain" to main, "kmlSecondary" to secondary, "cpf" to cpf, "email" to email, "firebaseToken" to firebaseToken)
}
