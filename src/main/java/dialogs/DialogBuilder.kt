/*
 * Holds settings that callers set before show(). show() turns them into an AlertDialog, shows it,
 * and then applies colours and centring to the views the shown dialog contains. Both buttons
 * report through one ButtonCallback, and list taps report through SingleChoiceCallback.
 */
package dialogs

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

/**
 * Collects a dialog's parts (title, content or single-choice items, buttons, colours) and shows it.
 * With items, the list takes the content's place.
 */
class DialogBuilder(val context: Context) {
    /**
     * Returning true dismisses the dialog after the tap; show always passes a null view.
     */
    fun interface SingleChoiceCallback {
        fun onSelection(dialog: Dialog, view: View?, which: Int, text: CharSequence?): Boolean
    }

    /**
     * which is the platform button constant, such as DialogInterface.BUTTON_POSITIVE.
     */
    fun interface ButtonCallback {
        fun onClick(dialog: Dialog, which: Int)
    }

    var title: CharSequence? = null
    var content: CharSequence? = null
    var items: List<CharSequence> = emptyList()
    /**
     * The index checked when the list opens; -1 leaves every item unchecked.
     */
    var selectedIndex = -1
    var singleChoiceCallback: SingleChoiceCallback? = null
    var hintText: CharSequence = ""
    var prefillText: CharSequence = ""
    var alwaysCallSingleChoice = false
    /**
     * Applied only when titleColorSet is true, so any int, 0 included, can be used.
     */
    var titleColor = 0
    var titleColorSet = false
    /**
     * Has no flag: 0 leaves the theme's message colour unchanged.
     */
    var contentColor = 0
    var positiveColor: ColorStateList? = null
    var positiveColorSet = false
    var negativeColor: ColorStateList? = null
    var negativeColorSet = false
    var positiveText: CharSequence? = null
    var negativeText: CharSequence? = null
    var icon: Drawable? = null
    var buttonCallback: ButtonCallback? = null
    var cancelable = true
    var canceledOnTouchOutside = true
    private var lightTheme = false
    private var centered = false

    /**
     * Without this call, theme 0 is passed, which gives the context's default alert theme.
     */
    fun useLightTheme() { lightTheme = true }

    /**
     * centerTitle, centerContent and centerButtons all set this same flag, and show applies it
     * only to the message view.
     */
    fun centerTitle() { centered = true }

    fun centerContent() { centered = true }

    fun centerButtons() { centered = true }

    fun show(): AlertDialog {
        val theme = if (lightTheme) androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert else 0
        val builder = AlertDialog.Builder(context, theme).setTitle(title).setIcon(icon).setCancelable(cancelable)
        // One listener serves both buttons, and the callback tells them apart by which.
        val button = DialogInterface.OnClickListener { dialog, which -> buttonCallback?.onClick(dialog as Dialog, which) }
        // The dialog shows either the message or the list: a non-empty items list means content is
        // not shown.
        if (items.isEmpty()) builder.setMessage(content)
        else builder.setSingleChoiceItems(items.toTypedArray(), selectedIndex) { dialog, which ->
            if (singleChoiceCallback?.onSelection(dialog as Dialog, null, which, items[which]) == true) dialog.dismiss()
        }
        positiveText?.let { builder.setPositiveButton(it, button) }
        negativeText?.let { builder.setNegativeButton(it, button) }
        // The dialog is shown before its views are looked up, because those views are only
        // inflated once it is shown.
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
        dialog.show()
        val message = dialog.findViewById<TextView>(android.R.id.message)
        if (contentColor != 0) message?.setTextColor(contentColor)
        if (centered) message?.gravity = Gravity.CENTER
        if (titleColorSet) dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.setTextColor(titleColor)
        // Colours apply only when both the flag and the list are set; getButton gives the button
        // of the shown dialog.
        if (positiveColorSet) positiveColor?.let { dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(it) }
        if (negativeColorSet) negativeColor?.let { dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(it) }
        return dialog
    }
}
