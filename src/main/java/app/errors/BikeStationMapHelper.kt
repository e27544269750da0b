package app.errors

import alerts.AlertDialogBuilder
import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import errors.ErrorDismissListener

/**
 * The app's shared dialogs: the error dialog for an ErrorMessage and the no-connection dialog.
 */
object BikeStationMapHelper {

    fun createErrorDialog(activity: Activity, error: ErrorMessage, listener: ErrorDismissListener? = null): AlertDialogBuilder {
        val builder = AlertDialogBuilder(activity)
        builder.showTitle()
        builder.showMessage()
        builder.showPositiveButton()
        builder.title = error.message.title ?: activity.getString(R.string.error_title)
        builder.message = error.message.userMessage
        builder.positiveText = activity.getString(android.R.string.ok)
        builder.dismissListener = listener
        return builder
    }

    /** Whether the device has a connected network. */
    fun isDialogShown(activity: Activity): Boolean {
        val manager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = manager.activeNetworkInfo
        return network != null && network.isConnected
    }

    fun createConnectionDialog(activity: Activity): AlertDialogBuilder {
        val builder = AlertDialogBuilder(activity)
        builder.showTitle()
        builder.showMessage()
        builder.showPositiveButton()
        builder.title = activity.getString(R.string.error_title)
        builder.message = activity.getString(R.string.no_connection)
        builder.positiveText = activity.getString(android.R.string.ok)
        return builder
    }
}
