package U6

import android.content.Context
import android.widget.EditText
import app.errors.EditProfileContract
import app.errors.ValidatingMaskWatcher
import java.util.concurrent.atomic.AtomicBoolean

object DigitsUtils {
    /** The watcher that masks the field and checks its value. */
    fun createMaskWatcher(field: EditText, mask: String, valid: AtomicBoolean, context: Context, callback: EditProfileContract): ValidatingMaskWatcher =
        ValidatingMaskWatcher(field, mask, valid, context, callback)

    /** The text without the mask's characters. */
    fun unmask(text: String): String = text.replace(Regex("[.\\-/() ]"), "")

    fun removeMask(text: String): String = unmask(text)
}
