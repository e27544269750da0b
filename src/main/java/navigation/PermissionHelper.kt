/*
 * Shows a dialog fragment on an activity's support fragment manager, tagged with the dialog's
 * simple class name.
 */
package navigation

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

object PermissionHelper {
    /** Shows the dialog over the screen. */
    @JvmStatic
    fun showDialog(activity: FragmentActivity, dialog: DialogFragment) = dialog.show(activity.supportFragmentManager, dialog.javaClass.simpleName)

    /**
     * Does the same as showDialog.
     */
    @JvmStatic
    fun show(activity: FragmentActivity, dialog: DialogFragment) = showDialog(activity, dialog)
}
