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
import session2.SessionLifecycleClient
import stations.StationRequest
import stations.StationService
import util.WsParams

/**
 * The parking reminders: j whether the purchase asked for one, k a renewal waiting to replace the
 * old one, n the preferences they are kept in.
 * l: the signed station call of a request's ws code.
 */
object c_2 {
    @JvmField var j = false
    @JvmField var k = false
    @JvmField var n: AppPreferenceHelper? = null

    @JvmStatic
    fun s(source: () -> SessionLifecycleClient): SessionLifecycleClient = source()

    /** Schedules the reminder minutes before the vehicle's parking ends, then tells the callback. */
    @JvmStatic
    fun b(context: Context, vehicle: Vehicle, minutes: Int, callback: Runnable) {
        val plate = vehicle.plate ?: return
        val alarmTime = (vehicle.usage?.endTime?.toLongOrNull() ?: return) - minutes * 60_000L
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).set(AlarmManager.RTC_WAKEUP, alarmTime, alarm(context, plate))
        t(ReminderState(plate, 1, alarmTime, true))
        callback.run()
    }

    @JvmStatic
    fun d(context: Context, plate: String) {
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(alarm(context, plate))
    }

    @JvmStatic
    fun t(state: ReminderState) {
        val prefs = n ?: return
        prefs.saveReminders(prefs.getReminders() + (state.plate to state))
    }

    private fun alarm(context: Context, plate: String) = PendingIntent.getBroadcast(
        context, plate.hashCode(), Intent("br.com.renvavex.plataformamobc.PARKING_REMINDER").putExtra("plate", plate),
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
    )

    /** The signed station call of the request's ws code, answered on the main thread. */
    @JvmStatic
    fun l(context: Context, request: StationRequest): Single<StationResponse> {
        val service = ApiClientFactory(context, 4).build().create(StationService::class.java) as StationService
        val params = HashMap<String, String>()
        WsParams.addBaseParams(request.ws, params)
        params.putAll(request.params)
        params["checksum"] = WsParams.checksum(WsParams.concatValues(params))
        return service.find(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
