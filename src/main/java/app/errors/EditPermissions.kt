package app.errors

/** The permission the edit screen is opened with, under its extra: which fields may change. */
object EditPermissions {
    const val EXTRA_PERMISSION_TYPE = "permissionType"
    const val PERMISSION_EDIT_CONTACT = 1
    const val PERMISSION_LOCK_CONTACT = 2
    const val PERMISSION_PHOTO = 3
}
