package app.dialogs

import android.content.DialogInterface

/** A shown dialog, as its buttons' listeners get it. */
class AppDialog(val dialog: DialogInterface) {
    fun dismiss() = dialog.dismiss()
}

enum class DialogButton { POSITIVE, NEGATIVE }

interface DialogButtonListener {
    fun onClick(dialog: AppDialog, button: DialogButton)
}
