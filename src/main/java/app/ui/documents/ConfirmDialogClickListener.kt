/*
 * Handles the two how-to-validate buttons: action 0 logs a capture usage event and opens capture,
 * while any other action logs an upload event and opens upload.
 */
package app.ui.documents

import android.view.View

import br.com.renvavex.plataformamobc.R
import io.caf.sdk.commons.CafLogLevel

class ConfirmDialogClickListener(
    val that: DocumentHowValidateFragment,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                that.logEvent(CafLogLevel.USAGE, R.string.caf_log_how_validate_capture)
                that.openDocumentSource(false)
            }
            else -> {
                that.logEvent(CafLogLevel.USAGE, R.string.caf_log_how_validate_upload)
                that.openDocumentSource(true)
            }
        }
    }

}
