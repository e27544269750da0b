/*
 * Holds a dialog's parts in mutable fields that callers set before show(). show() reads them all
 * at once, so a later change affects only the next show. Several alias methods and properties give
 * other screens their own names for the same flags and fields. The useDefault* methods load the
 * icon, the animation and the button colours from resources.
 */
package alerts

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import br.com.renvavex.plataformamobc.R

/**
 * Collects what a dialog shows; the show* calls choose which parts appear (without any, all do),
 * and show() builds and shows it.
 */
class AlertDialogBuilder(val context: Context) {
    var icon: Drawable? = null
    var title: String? = null
    var message: CharSequence? = null
    var positiveText: String? = null
    var negativeText: String? = null
    var positiveListener: DialogInterface.OnClickListener? = null
    var negativeListener: DialogInterface.OnClickListener? = null
    var dismissListener: DialogInterface.OnDismissListener? = null
    var cancelable: Boolean = true
    var cancelOnTouchOutside: Boolean = true
    /**
     * The last dialog shown. It stays null until show() runs and is replaced on each call.
     */
    var dialog: AlertDialog? = null
    private var withIcon = false
    private var withTitle = false
    private var withMessage = false
    private var withPositiveButton = false
    private var animation = 0
    /**
     * A colour of 0 means the theme's button colour is kept, because show() only sets a colour
     * that is not 0.
     */
    private var positiveColor = 0
    private var negativeColor = 0

    fun showIcon() { withIcon = true }

    fun showTitle() { withTitle = true }

    fun showMessage() { withMessage = true }

    fun showPositiveButton() { withPositiveButton = true }

    fun show() {
        // Example: with no show* call all four flags are false, so all is true and the icon,
        // title, message and positive button are all set. After showTitle() alone, only the title
        // is set.
        val all = !(withIcon || withTitle || withMessage || withPositiveButton)
        val builder = AlertDialog.Builder(context).setCancelable(cancelable)
        if (all || withIcon) builder.setIcon(icon)
        if (all || withTitle) builder.setTitle(title)
        if (all || withMessage) builder.setMessage(message)
        if (all || withPositiveButton) builder.setPositiveButton(positiveText, positiveListener)
        // The negative button and the dismiss listener are set whatever the show* flags say.
        builder.setNegativeButton(negativeText, negativeListener)
        builder.setOnDismissListener(dismissListener)
        val shown = builder.create()
        shown.setCanceledOnTouchOutside(cancelOnTouchOutside)
        // window is null-checked. The animation is set before show(), so the style applies when
        // the dialog appears.
        shown.window?.attributes?.windowAnimations = animation
        shown.show()
        // getButton returns the buttons only once show() has created the dialog's views, so the
        // colours are applied afterwards.
        if (positiveColor != 0) shown.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(positiveColor)
        if (negativeColor != 0) shown.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(negativeColor)
        dialog = shown
    }

    /** The purchase screen's names: an OK button, and whether a touch outside cancels. */
    fun showButton() {
        showPositiveButton()
        // Keeps a text that was already set. applyLayout below instead always overwrites it with
        // OK.
        if (positiveText == null) positiveText = context.getString(android.R.string.ok)
    }

    /**
     * Both this and canceledOnTouchOutside read and write cancelOnTouchOutside, which show()
     * applies to the dialog it creates.
     */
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

    // The profile confirmations' names: the alert icon, the dialog animation and the button colours
    fun useDefaultIcon() {
        // Replaces any icon set before. The icon still appears only if showIcon() was called or no
        // show* call was made.
        icon = ContextCompat.getDrawable(context, R.drawable.ic_alert)
    }

    fun useDefaultAnimation() {
        animation = android.R.style.Animation_Dialog
    }

    fun useDefaultPositiveColor() {
        positiveColor = ContextCompat.getColor(context, R.color.dialog_positive)
    }

    fun useDefaultNegativeColor() {
        negativeColor = ContextCompat.getColor(context, R.color.dialog_negative)
    }
}
