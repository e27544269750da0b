package errors

import android.app.Activity
import android.content.DialogInterface

/**
 * What a screen does when its error dialog goes away, by kind; kind 2 closes the screen.
 */
class ErrorDismissListener(val activity: Activity, val kind: Int) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        when (kind) {
            2 -> activity.finish()
        }
    }
}
