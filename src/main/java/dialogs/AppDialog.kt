package dialogs

import android.app.Dialog

/** The app's dialog as its button callbacks see it. */
class AppDialog(private val dialog: Dialog) {
    fun dismiss() = dialog.dismiss()
}

/** A dialog button. */
enum class ButtonType { POSITIVE, NEUTRAL, NEGATIVE }

/** Told which button of a dialog was clicked. */
interface ButtonCallback {
    fun onClick(dialog: AppDialog, which: ButtonType)
}
