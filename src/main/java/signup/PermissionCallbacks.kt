/*
 * Callback interface reporting which permissions were granted for a given request code.
 */
package signup

interface PermissionCallbacks {
    fun onPermissionsGranted(code: Int, perms: ArrayList<String>)
}
