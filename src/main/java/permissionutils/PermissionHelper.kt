/*
 * Checks and requests runtime permissions through the AndroidX compat helpers.
 */
package permissionutils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionHelper {
    /**
     * True only if every permission is granted; with no permissions given, all() makes it true.
     */
    fun hasPermissions(ctx: Context, vararg permissions: String) =
        permissions.all { ContextCompat.checkSelfPermission(ctx, it) == PackageManager.PERMISSION_GRANTED }

    /** Asks for the permissions; the rationale is shown first when the user already refused them. */
    fun requestPermission(activity: Activity, rationale: String, requestCode: Int, vararg permissions: String) {
        // The toast is only shown, not waited on: the request below follows straight away whether
        // or not the toast appears.
        if (permissions.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }) {
            android.widget.Toast.makeText(activity, rationale, android.widget.Toast.LENGTH_LONG).show()
        }
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }
}
