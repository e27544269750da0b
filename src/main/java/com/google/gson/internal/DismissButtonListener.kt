package com.google.gson.internal

import app.dialogs.AppDialog
import app.dialogs.DialogButton
import app.dialogs.DialogButtonListener

/** The confirmations' negative button (kinds 9-11): closes the dialog. */
class DismissButtonListener(val kind: Int) : DialogButtonListener {
    override fun onClick(dialog: AppDialog, button: DialogButton) = dialog.dismiss()
}
