package app.dialogs

import android.content.DialogInterface

/** A shown dialog, as its buttons' listeners get it. */
class AppDialog(val dialog: DialogInterface) {
    fun dismiss() = dialog.dismiss()
}

enum class DialogButton { POSITIVE, NEGATIVE }

/** A dialog button's listener that gets the dialog and which button it was. */
interface DialogButtonListener : DialogInterface.OnClickListener {
    fun onClick(dialog: AppDialog, button: DialogButton)

    override fun onClick(dialog: DialogInterface, which: Int) =
        onClick(AppDialog(dialog), if (which == DialogInterface.BUTTON_POSITIVE) DialogButton.POSITIVE else DialogButton.NEGATIVE)
}
