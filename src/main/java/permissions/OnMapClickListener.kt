package permissions

/** Told the result of a permission request. */
interface OnMapClickListener {
    fun onPermissionsDenied(perms: List<String>)

    fun onPermissionsRequested(code: Int, perms: ArrayList<out String>) {}
}
