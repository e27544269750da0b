package alerts

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import androidx.appcompat.app.AlertDialog

/**
 * Collects what a dialog shows; the show* calls choose which parts appear, and show() builds and
 * shows it.
 */
class AlertDialogBuilder(val context: Context) {
    var icon: Drawable? = null
    var title: String? = null
    var message: CharSequence? = null
    var positiveText: String? = null
    var positiveListener: DialogInterface.OnClickListener? = null
    var dismissListener: DialogInterface.OnDismissListener? = null
    var cancelable: Boolean = true
    var cancelOnTouchOutside: Boolean = true
    var dialog: AlertDialog? = null
    private var withIcon = false
    private var withTitle = false
    private var withMessage = false
    private var withPositiveButton = false

    fun showIcon() { withIcon = true }

    fun showTitle() { withTitle = true }

    fun showMessage() { withMessage = true }

    fun showPositiveButton() { withPositiveButton = true }

    fun show() {
        val builder = AlertDialog.Builder(context).setCancelable(cancelable)
        if (withIcon) builder.setIcon(icon)
        if (withTitle) builder.setTitle(title)
        if (withMessage) builder.setMessage(message)
        if (withPositiveButton) builder.setPositiveButton(positiveText, positiveListener)
        builder.setOnDismissListener(dismissListener)
        val shown = builder.create()
        shown.setCanceledOnTouchOutside(cancelOnTouchOutside)
        shown.show()
        dialog = shown
    }

    /** The purchase screen's names: an OK button, and whether a touch outside cancels. */
    fun showButton() {
        showPositiveButton()
        if (positiveText == null) positiveText = context.getString(android.R.string.ok)
    }

    var cancelableOnTouchOutside: Boolean
        get() = cancelOnTouchOutside
        set(value) {
            cancelOnTouchOutside = value
        }

    // The edit screen's names for the parts shown: icon, title, message, an OK button
    fun reset() = showIcon()

    fun prepare() = showTitle()

    fun applyStyle() = showMessage()

    fun applyLayout() {
        showPositiveButton()
        positiveText = context.getString(android.R.string.ok)
    }

    var canceledOnTouchOutside: Boolean
        get() = cancelOnTouchOutside
        set(value) {
            cancelOnTouchOutside = value
        }
}
