package utils

import app.errors.EditProfileContract

/** The register screen's name for the validation callback. */
interface ValidationCallback : EditProfileContract {
    fun updateSubmitButtonState()

    override fun onValidationChanged() = updateSubmitButtonState()
}
