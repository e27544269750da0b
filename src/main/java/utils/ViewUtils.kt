/*
 * Two helpers for error feedback: an AlertDialogBuilder set up from a server ErrorMessage, and a
 * short red flash of a view's background.
 */
package utils

import alerts.AlertDialogBuilder
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.core.content.ContextCompat
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.ErrorMessage

object ViewUtils {
    /** The error dialog: the server's title (or the default one) and message. */
    fun buildErrorDialog(context: Context, error: ErrorMessage) = AlertDialogBuilder(context).apply {
        // Each part is switched on with its show call, and then its value is set.
        showIcon()
        icon = ContextCompat.getDrawable(context, R.drawable.ic_alert)
        showTitle()
        // A null server title falls back to the error_title string resource, while the userMessage
        // is used as given.
        title = error.message.title ?: context.getString(R.string.error_title)
        showMessage()
        message = error.message.userMessage
        showButton()
    }

    /** Flashes the view red, as a missing choice. */
    fun highlight(context: Context, view: View) {
        // The background goes from white to error red and back to white over 1500 ms.
        ObjectAnimator.ofInt(view, "backgroundColor", Color.WHITE, ContextCompat.getColor(context, R.color.error_red), Color.WHITE).apply {
            duration = 1500
            // ArgbEvaluator blends each colour channel on its own. The default int evaluator would
            // blend the packed ints into colours that have nothing to do with either end.
            setEvaluator(ArgbEvaluator())
        }.start()
    }
}
