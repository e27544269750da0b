package app.core

import android.content.Context
import com.google.android.gms.internal.measurement.G1_2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import messaging.DeviceService
import messaging.SessionObservable
import reactive.IrregularityInteractor
import util.WsParams
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * The app's multi-kind presenter: `kind` selects what it serves; the slots hold its subscriptions
 * and interactor, in a layout that differs by kind. Kind 29 is the session presenter.
 */
class ViewPresenter(@JvmField val kind: Int, @JvmField val flag: Boolean = false) {
    @JvmField var first: Any? = null
    @JvmField var second: Any? = if (kind == 29) IrregularityInteractor(0) else null
    @JvmField var third: Any? = null
    @JvmField var fourth: Any? = null
    var view: Any? = null
    var context: Context? = null

    /** The session renewal's listener: the same slot as the view. */
    var listener: Any?
        get() = view
        set(value) {
            view = value
        }

    private val worker by lazy { Executors.newSingleThreadExecutor() }

    val subscriptions: Any?
        get() = when (kind) {
            1, 3 -> third
            7, 8 -> fourth
            15 -> first
            else -> second
        }

    /** Registers the device with the server (ws1). */
    fun registerImei(deviceId: String): SessionObservable {
        val service = G1_2(context!!, 4).q().k(DeviceService::class.java) as DeviceService
        val map = HashMap<String, String>()
        WsParams.addBaseParams("ws1", map)
        map["imei"] = deviceId
        map["checksum"] = WsParams.checksum(WsParams.concatValues(map))
        return service.register(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(SessionObservable(view!!))
    }

    /** Renews an expired session: registers the device again under its session's id. */
    fun renewSession(sessionKey: String?): SessionObservable = registerImei(sessionKey.orEmpty())

    /** Runs the task on this presenter's background worker. */
    fun submit(task: Callable<*>): Future<*> = worker.submit(task)

    fun clearSubscriptions() {
        (subscriptions as IrregularityInteractor?)?.clear()
    }
}
