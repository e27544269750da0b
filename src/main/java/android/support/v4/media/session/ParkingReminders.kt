package android.support.v4.media.session

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.errors.ReminderState
import br.com.renvavex.plataformamobc.data.models.Vehicle
import br.com.renvavex.plataformamobc.data.models.response.StationResponse
import com.google.android.gms.internal.measurement.ApiClientFactory
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import preferences.AppPreferenceHelper
import stations.StationRequest
import stations.StationService
import util.WsParams

/**
 * The parking reminders: requested whether the purchase asked for one, renewalPending a renewal
 * waiting to replace the old one, preferences the preferences they are kept in.
 * findStations: the signed station call of a request's ws code.
 */
object ParkingReminders {
    @JvmField var requested = false
    @JvmField var renewalPending = false
    @JvmField var preferences: AppPreferenceHelper? = null

    /** Schedules the reminder minutes before the vehicle's parking ends, then tells the callback. */
    @JvmStatic
    fun schedule(context: Context, vehicle: Vehicle, minutes: Int, callback: Runnable) {
        val plate = vehicle.plate ?: return
        val alarmTime = (vehicle.usage?.endTime?.toLongOrNull() ?: return) - minutes * 60_000L
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).set(AlarmManager.RTC_WAKEUP, alarmTime, alarm(context, plate))
        save(ReminderState(plate, 1, alarmTime, true))
        callback.run()
    }

    @JvmStatic
    fun cancel(context: Context, plate: String) {
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(alarm(context, plate))
    }

    @JvmStatic
    fun save(state: ReminderState) {
        val prefs = preferences ?: return
        prefs.saveReminders(prefs.getReminders() + (state.plate to state))
    }

    private fun alarm(context: Context, plate: String) = PendingIntent.getBroadcast(
        context, plate.hashCode(), Intent("br.com.renvavex.plataformamobc.PARKING_REMINDER").putExtra("plate", plate),
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
    )

    /** The signed station call of the request's ws code, answered on the main thread. */
    @JvmStatic
    fun findStations(context: Context, request: StationRequest): Single<StationResponse> {
        val service = ApiClientFactory(context, 4).build().create(StationService::class.java)
        val params = HashMap<String, String>()
        WsParams.addBaseParams(request.ws, params)
        params.putAll(request.params)
        params["checksum"] = WsParams.checksum(WsParams.concatValues(params))
        return service.find(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
