package app.dialogs

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import br.com.renvavex.plataformamobc.R

/** A confirmation dialog: icon, title, message and two buttons whose listeners get the dialog. */
class AlertDialogBuilder(val context: Context) {
    var title: String? = null
    var message: CharSequence? = null
    var positiveText: String? = null
    var negativeText: String? = null
    var positiveListener: DialogButtonListener? = null
    var negativeListener: DialogButtonListener? = null
    var cancelable = true
    var cancelableOnTouchOutside = true
    var dialog: AlertDialog? = null
    private var icon: Drawable? = null
    private var animation = 0
    private var positiveColor = 0
    private var negativeColor = 0

    fun useDefaultIcon() {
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

    fun show() {
        val shown = AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(message).setCancelable(cancelable)
            .setPositiveButton(positiveText) { d, _ -> positiveListener?.onClick(AppDialog(d), DialogButton.POSITIVE) }
            .setNegativeButton(negativeText) { d, _ -> negativeListener?.onClick(AppDialog(d), DialogButton.NEGATIVE) }
            .create()
        shown.setCanceledOnTouchOutside(cancelableOnTouchOutside)
        shown.window?.attributes?.windowAnimations = animation
        shown.show()
        if (positiveColor != 0) shown.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(positiveColor)
        if (negativeColor != 0) shown.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(negativeColor)
        dialog = shown
    }
}
