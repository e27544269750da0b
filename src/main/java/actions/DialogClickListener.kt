package actions

import android.app.Activity
import android.content.DialogInterface

/**
 * Dialog button actions by kind; kind 18 closes the app from the blocking failure dialog.
 */
class DialogClickListener(val activity: Activity, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            18 -> {
                dialog.dismiss()
                activity.finishAffinity()
            }
            else -> dialog.dismiss()
        }
    }
}
