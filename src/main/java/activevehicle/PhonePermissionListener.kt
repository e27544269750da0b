/*
 * Serves MainActivity as a dialog button handler and as a listener for a string task. A click asks
 * for READ_PHONE_STATE through PermissionHelper only when it is not yet granted. It then dismisses
 * the dialog and requests the activity's own permission list. A successful task result is passed
 * to the presenter's saveToken.
 */
package activevehicle

import android.Manifest

import androidx.core.app.ActivityCompat

import br.com.renvavex.plataformamobc.ui.activities.main.MainActivity

import dialogs.AppDialog
import dialogs.ButtonCallback
import dialogs.ButtonType
import listeners.ResultListener
import permissionutils.PermissionHelper
import tasks.CompleteListener
import tasks.TaskResult

class PhonePermissionListener(
    private val activity: MainActivity
) :
    ResultListener, CompleteListener<String>, ButtonCallback {


    override fun onClick(dialog: AppDialog, which: ButtonType) {
        if (!PermissionHelper.hasPermissions(
                activity,
                Manifest.permission.READ_PHONE_STATE
            )
        ) {
            PermissionHelper.requestPermission(
                activity,
                activity.getString(2131952425),
                activity.phoneStateRequestCode,
                Manifest.permission.READ_PHONE_STATE
            )
        }
        dialog.dismiss()
        // Runs on every click, whatever the phone-state check found. Results come back to the
        // activity's onRequestPermissionsResult with activity.requestCode.
        ActivityCompat.requestPermissions(
            activity,
            activity.permissions,
            activity.requestCode
        )
    }

    override fun onComplete(task: TaskResult<String>) {
        // A failed task is ignored, so no token is saved.
        if (task.isSuccessful()) {
            activity.getPresenter().saveToken((task.getResult() as String).toString())
        }
    }

}
