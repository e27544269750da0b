package app.errors

/** Shared keys and request codes. */
object AnimationStateCache {
    /** Set when the selfie screen is opened right after sign-up or register: leaving it goes to the main screen. */
    const val EXTRA_IS_ORIGIN = "EXTRA_IS_ORIGIN"
    const val EXTRA_FROM_SIGN_UP = EXTRA_IS_ORIGIN
    const val EXTRA_FROM_REGISTER = EXTRA_IS_ORIGIN

    const val REQUEST_CODE_BROWSER = 114

    // The sign-up's default country and login state.
    const val DEFAULT_COUNTRY_ID = 1
    const val BRAZIL_CODE = "BR"
    var userLoggedIn = false
    var justLoggedIn: Boolean
        get() = userLoggedIn
        set(value) {
            userLoggedIn = value
        }
}
