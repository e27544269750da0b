package helpers

import app.errors.EditProfileContract

/** The create-account screen's name for the validation callback. */
interface ValidationCallback : EditProfileContract {
    fun updateButtonState()

    override fun onValidationChanged() = updateButtonState()
}
