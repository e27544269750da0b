/*
 * Checks and requests runtime permissions through the AndroidX compat calls.
 */
package app.permissions

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionHelper {
    /**
     * Returns true only when checkSelfPermission gives PERMISSION_GRANTED; any other state gives
     * false.
     */
    @JvmStatic
    fun hasPermission(context: Context, permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /** Tells why, then asks for the permissions. */
    @JvmStatic
    fun requestPermissions(host: Activity, rationale: String, requestCode: Int, vararg permissions: String) {
        // The toast appears before the system prompt, whose answer comes later through the host's
        // onRequestPermissionsResult with requestCode.
        Toast.makeText(host, rationale, Toast.LENGTH_LONG).show()
        ActivityCompat.requestPermissions(host, permissions, requestCode)
    }
}
