package utils

import android.app.Activity
import android.content.Context
import app.errors.BikeStationMapHelper
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.Message

object NetworkUtils {
    fun isConnected(activity: Activity) = BikeStationMapHelper.isDialogShown(activity)

    fun noConnectionError(context: Context) =
        ErrorMessage(true, true, Message(context.getString(R.string.error_title), context.getString(R.string.no_connection)))

    fun genericError(context: Context) = ErrorMessages.createEmptyErrorMessage(context)

    // The sign-up screens' names for the same check and messages.
    fun hasConnection(activity: Activity) = isConnected(activity)

    fun isNetworkConnected(activity: Activity) = isConnected(activity)

    fun createErrorMessage(context: Context) = noConnectionError(context)

    fun createEmptyErrorMessage(context: Context) = genericError(context)
}
