package app.selfie.presenter

import android.content.DialogInterface
import br.com.renvavex.plataformamobc.ui.activities.selfie.SelfieActivity

/**
 * The selfie screen's error dialog, for the result of the screen opened with [requestCode]: when
 * it goes away the check is left for later, as the screen's "later" text does.
 */
class ResultCallback(val requestCode: Int, val activity: SelfieActivity) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) = SelfieClickListener(1, activity).onClick(null)
}
