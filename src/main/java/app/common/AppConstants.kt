package app.common

object AppConstants {
    /** The profile edit screen opened for a result, and the extra carrying that code. */
    const val EDIT_REQUEST_CODE = 10
    const val ARG_FRAGMENT = "argFragment"

    /** The edit screen's picture permission (EditPermissions.PERMISSION_PHOTO). */
    const val PICTURE_TYPE = app.errors.EditPermissions.PERMISSION_PHOTO
}
