package app.errors

import alerts.AlertDialogBuilder
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import java.io.File
import br.com.renvavex.plataformamobc.data.models.BikeStation
import app.ui.binding.ItemBikeStationBinding

/**
 * The app's shared dialogs: the error dialog for an ErrorMessage and the no-connection dialog.
 */
object AppDialogs {

    fun createErrorDialog(activity: Activity, error: ErrorMessage, listener: DialogInterface.OnDismissListener? = null): AlertDialogBuilder {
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

    /** Fills a station's card: its name, address and bikes available. */
    fun bind(ctx: Context, binding: ItemBikeStationBinding, station: BikeStation) {
        binding.stationName.text = station.name
        binding.stationAddress.text = station.address
        binding.stationBikes.text = ctx.getString(R.string.station_bikes, station.bikeQuantity ?: 0)
    }

    /** Whether the device has a connected network. */
    fun isNetworkConnected(activity: Activity): Boolean = VehicleTimers.isNetworkConnected(activity)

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

    /** The error dialog that only closes. */
    fun buildErrorDialog(activity: Activity, error: ErrorMessage): AlertDialogBuilder =
        createErrorDialog(activity, error, DialogInterface.OnDismissListener { })

    /** The server's message (title and text), whose button answers to the listener. */
    fun buildMessageDialog(activity: Activity, error: ErrorMessage, listener: DialogInterface.OnClickListener): AlertDialogBuilder {
        val builder = createErrorDialog(activity, error, DialogInterface.OnDismissListener { })
        builder.positiveListener = listener
        return builder
    }
    // The sign-up screens' names for the connection check and dialog.
    fun isOnline(activity: Activity) = isNetworkConnected(activity)

    fun createOfflineDialog(activity: Activity) = createConnectionDialog(activity)

    /**
     * Shows the document photo: the gallery's pick (request 1) or the camera's file at photoPath.
     * Returns where the photo is.
     */
    fun handleImageResult(activity: Activity, requestCode: Int, data: Intent?, target: ImageView, photoPath: String): String {
        val uri = if (requestCode == 1) data?.data else Uri.fromFile(File(photoPath))
        target.setImageURI(uri)
        return uri?.toString().orEmpty()
    }

    fun loadImage(activity: Activity, requestCode: Int, data: Intent?, target: ImageView, photoPath: String) =
        handleImageResult(activity, requestCode, data, target, photoPath)
}
