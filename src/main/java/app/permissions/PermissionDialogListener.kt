package app.permissions

import android.content.DialogInterface
import android.content.Intent
import android.provider.MediaStore
import br.com.renvavex.plataformamobc.ui.activities.register.RegisterAccountActivity

/** The document photo chooser: 0 takes a photo, 1 picks one from the gallery (request 1). */
class PermissionDialogListener(val host: RegisterAccountActivity, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (which == 0) host.dispatchTakePictureIntent()
        else host.startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1)
    }
}
