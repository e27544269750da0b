package dialog

/** The screen behind the existing-account popup: go on, or leave the account. */
interface DialogListener {
    fun navigateToMain()
    fun navigateToIntroduction()
}
