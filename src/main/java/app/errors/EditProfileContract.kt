package app.errors

/** Told by the mask watchers each time a field's validity may have changed. */
interface EditProfileContract {
    fun onValidationChanged()
}
