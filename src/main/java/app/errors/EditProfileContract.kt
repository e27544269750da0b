package app.errors

/** Told by the mask watchers when a field's validity may have changed. */
interface EditProfileContract {
    fun onValidationChanged() {}
}

typealias ValidationCallback = EditProfileContract
