package app.selfie.presenter

import br.com.renvavex.plataformamobc.ui.activities.selfie.SelfieActivity
import errors.ErrorDismissListener

/**
 * The selfie screen's error dialog, for the result of the screen opened with [requestCode]: the
 * dialog only goes away, and the screen stays for another try.
 */
class ResultCallback(val requestCode: Int, activity: SelfieActivity) : ErrorDismissListener(activity, requestCode)
