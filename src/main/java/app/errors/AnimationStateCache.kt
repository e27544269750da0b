package app.errors

/** Shared keys and request codes; the cards' cached state by plate: which face shows and the running timers. */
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

    val states = mutableMapOf<String, AnimationState>()
    val vehicles = mutableMapOf<String, BikeTimerState>()
}

class AnimationState {
    var isFlipped = false
}
