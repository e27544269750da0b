/*
 * Handles the results of an active-vehicle request for the map screen. Errors are logged, may have
 * their user text replaced, and are then shown through the presenter. A successful response is
 * first checked for a reported error. Its sections are then cached in the map fragment's
 * appPreferenceHelper, and the fragment's user button, stations and popup are refreshed from that
 * data. The shared errorRef and the presenter's view, which is cast to MapFragment, are the state
 * this callback works on.
 */
package activevehicle

import android.content.Context
import android.os.RemoteException
import android.support.v4.media.session.StoredState
import android.view.View

import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.response.ActivedVechicleResponse

import com.google.gson.JsonParseException

import callbacks.ResponseCallback
import io.reactivex.exceptions.CompositeException
import retrofit2.HttpException
import logging.ErrorLogger
import mapserrors.MapException
import mapsdelegate.OverlayDelegateProxy
import mapsproxy.MapServiceProxy
import app.ui.map.MapFragment
import app.ui.map.MapHelper
import app.core.ViewPresenter

import java.net.SocketTimeoutException

import kotlin.jvm.internal.Ref

/**
 * errorRef is shared with the caller, and both uses cast its element to ErrorMessage without a
 * check, so it must already hold one before onError runs.
 */
class ActiveVehicleCallback(
    private val presenter: ViewPresenter,
    private val errorRef: Ref.ObjectRef<Any?>,
    private val context: Context) : ResponseCallback() {
    override fun onComplete() {}

    override fun onError(error: Throwable) {
        ErrorLogger.log(error, "expection", "Error ", error, "ActivedVehicleModel")
        // For any of these exception types, the shared error's user message is replaced with the
        // R.string.error_empty text. Any other Throwable keeps whatever message the shared
        // ErrorMessage already held.
        if (
            error is RuntimeException ||
            error is SocketTimeoutException ||
            error is HttpException ||
            error is IllegalStateException ||
            error is CompositeException ||
            error is JsonParseException
        ) {
            (errorRef.element as ErrorMessage).message.userMessage = context.getString(R.string.error_empty)
        }
        // Runs for every error, after any rewrite above, so the presenter always gets the shared
        // ErrorMessage.
        presenter.showError(errorRef.element as ErrorMessage)
    }

    override fun onNext(data: Any) {
        val responseVeiculo = data as ActivedVechicleResponse
        val message = responseVeiculo.getMessage()
        if (message != null && message.length != 0) {

        } else {
            // Reached only when the response's top-level message is null or has length zero.
            val responseModel = responseVeiculo.getData()
            // A missing error block becomes a default ErrorMessage, so only isError() decides.
            // When it reports an error, nothing is cached and setLoading(false) is never reached.
            val errorMessage = responseModel.getErrorMessage() ?: ErrorMessage()
            if (errorMessage.isError()) {
                presenter.showError(errorMessage)
                return
            }
            (presenter.view as MapFragment).setLoading(false)
            with(presenter.view as MapFragment) {
                val stations = responseModel.getStations()
                // Each section is written only when present, so a null section leaves the value
                // stored earlier under its key.
                if (stations != null) {
                    appPreferenceHelper.saveStations(stations)
                }
                val driver = responseModel.getBikes()
                if (driver != null) {
                    val helper = appPreferenceHelper
                    val editor = helper.preferences.edit()
                    // Bikes and the heat map go through StoredState.putJson with a fresh editor.
                    // The map plot below is serialized with gson and applied by hand under its own
                    // key.
                    StoredState.putJson(helper.gson, driver, editor, "PREF_KEY_BIKE")
                }
                val pilotHistory = responseModel.getPilotHistory()
                if (pilotHistory != null) {
                    appPreferenceHelper.savePilotHistory(pilotHistory)
                }
                val debitAccounts = responseModel.getDebitAccounts()
                if (debitAccounts != null) {
                    appPreferenceHelper.saveDebitAccounts(debitAccounts)
                }
                val heatMap = responseModel.getHeatMap()
                if (heatMap != null) {
                    val helper = appPreferenceHelper
                    val editor = helper.preferences.edit()
                    StoredState.putJson(helper.gson, heatMap, editor, "PREF_KEY_HEAT_MAP")
                }
                val mapPlot = responseModel.getMapPlot()
                if (mapPlot != null) {
                    val helper = appPreferenceHelper
                    val editor = helper.preferences.edit()
                    editor.putString("PREF_KEY__MAP_PLOT", helper.gson.toJson(mapPlot))
                    editor.apply()
                }
                val responseUser = responseModel.getUser()
                // The user is saved even when null and then read back. The button is touched only
                // when the stored user is non-null.
                appPreferenceHelper.saveUser(responseUser)
                appPreferenceHelper.getUser()?.let { user ->
                    this.user = user
                    // Text and status come from the response user, visibility from the stored one
                    binding.userButton.setText(responseUser?.getName())
                    binding.userButton.setVisibility(if (user.isButtonVisible() == true) View.VISIBLE else View.GONE)
                    // Status 2 disables the button. Other statuses leave its enabled state as it
                    // was.
                    if (responseUser?.getStatus() == 2) binding.userButton.setEnabled(false)
                }
                // These refreshes run after all the preference writes above, so they see the newly
                // cached data.
                main.refreshUserInfo()
                updateStations()
                showIrregularityPopup()
                // City-specific rebuild of the heat map overlay
                if ("recife" == "santos") {
                    val overlay = heatMapOverlay
                    if (overlay != null) {
                        // Removes the previous overlay through its remote delegate
                        try {
                            val proxy: MapServiceProxy = overlay.delegate as OverlayDelegateProxy
                            proxy.transactVoid(proxy.obtainParcel(), 1)
                        } catch (e: RemoteException) {
                            throw MapException(3, e)
                        }
                    }
                    val mapContext = requireContext()
                    heatMapOverlay = MapHelper.addHeatMap(mapContext, map!!, appPreferenceHelper.getHeatMap())
                }
            }
        }
    }

}
