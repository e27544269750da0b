package auth

/** The sign-in options of a client's settings; DEFAULT asks for nothing extra. */
class AuthOptions private constructor() {
    companion object {
        @JvmField
        val DEFAULT = AuthOptions()
    }
}
