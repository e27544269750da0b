/*
 * Returns ContextCompat's check of one permission: PERMISSION_GRANTED or PERMISSION_DENIED.
 */
package permissions

import android.content.Context
import androidx.core.content.ContextCompat

object PermissionUtils {
    fun checkPermission(ctx: Context, permission: String): Int = ContextCompat.checkSelfPermission(ctx, permission)
}
