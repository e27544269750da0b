/*
 * Handles clicks on the register screen, with mode choosing the action. 0 toggles completion, 1
 * opens the browser, 2 attempts submission, 3 goes back and any other value starts photo
 * selection. Each branch reads or updates state on the RegisterAccountActivity it holds.
 */
package app.zipcode

import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.input.MaskInputCallback
import app.permissions.PermissionDialogListener
import app.permissions.PermissionHelper
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.ui.activities.register.RegisterAccountActivity
import br.com.renvavex.plataformamobc.ui.activities.webview.BrowserActivity

class RegisterClickListener(
    val context: RegisterAccountActivity,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // Flipping isCompleted must be followed by updateSubmitButtonState so the button
                // reflects the new value.
                context.isCompleted = !context.isCompleted
                context.updateSubmitButtonState()
            }
            1 -> {
                val bundle = Bundle().apply {
                    // BrowserActivity receives the settings base URL under the "url" extra.
                    putString("url", context.appPreferenceHelper.getSettings().getBaseUrl())
                }
                context.openActivityWithExtras(bundle, BrowserActivity::class.java)
            }
            2 -> {
                // Submits only when all three flags hold. Invalid fields are reported first, and
                // every other failing case reaches photo_required, for example valid fields with
                // isCompleted false.
                if (context.isCompleted && context.allFieldsValid && context.useDefaultPhoto) {
                    context.submitRegistration()
                } else if (!context.allFieldsValid) {
                    val message = context.getString(R.string.fill_all_required_fields)
                    MaskInputCallback.showMessage(context, message)
                } else {
                    val message = context.getString(R.string.photo_required)
                    MaskInputCallback.showMessage(context, message)
                }
            }
            3 -> {
                context.onBackPressed()
            }
            else -> {
                val cameraPermission = Manifest.permission.CAMERA
                val writePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE

                val hasCameraPermission = PermissionHelper.hasPermission(context, cameraPermission)
                val hasWritePermission = PermissionHelper.hasPermission(context, writePermission)

                // Both camera and storage permission are needed before the picker dialog appears,
                // and with either missing both are requested together.
                if (hasCameraPermission && hasWritePermission) {
                    AlertDialog.Builder(context).apply {
                        setTitle(context.getString(R.string.select_image))
                        // Item 0 is take photo and item 1 is the gallery, and the choice goes to a
                        // PermissionDialogListener created with mode 1.
                        setItems(
                            arrayOf<CharSequence>(
                                context.getString(R.string.take_photo),
                                context.getString(R.string.select_from_gallery)
                            ),
                            PermissionDialogListener(this@RegisterClickListener.context, 1)
                        )
                        show()
                    }
                } else {
                    // Passes the privacy rationale text and context.maxLength along with both
                    // permission names.
                    PermissionHelper.requestPermissions(
                        context,
                        context.getString(R.string.ensure_your_privacy),
                        context.maxLength,
                        cameraPermission,
                        writePermission
                    )
                }
            }
        }
    }
}
