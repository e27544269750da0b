package masks

import android.app.Activity
import android.widget.EditText
import app.errors.EditProfileContract
import app.errors.ValidatingMaskWatcher
import java.util.concurrent.atomic.AtomicBoolean

object DigitsUtils {
    /** A watcher that masks the field and keeps `valid` current. */
    @JvmStatic
    fun createMaskWatcher(field: EditText, mask: String, valid: AtomicBoolean, context: Activity, callback: EditProfileContract) =
        ValidatingMaskWatcher(field, mask, valid, context, callback)

    @JvmStatic
    fun removeMask(s: String): String = app.util.DigitsUtils.unmask(s)
}
