package app.core

import android.content.Context
import app.login.LoadingView
import app.network.ProfileService
import app.profile.DeleteAccountObserver
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import com.google.android.gms.internal.measurement.G1_2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import messaging.DeviceService
import messaging.SessionObservable
import reactive.IrregularityInteractor
import util.WsParams
import utils.ErrorMessages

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

    fun clearSubscriptions() {
        (subscriptions as IrregularityInteractor?)?.clear()
    }

    // The profile screen's account deletion: the screen as holder, its error dialog, the call
    val holder: Any?
        get() = view

    fun showError(error: ErrorMessage) = (view as LoadingView).showError(error)

    /** Deletes the user's account; the screen ends in the server's message. */
    fun deleteAccount(params: Map<String, String>) {
        val service = G1_2(context!!, 4).q().k(ProfileService::class.java) as ProfileService
        val map = HashMap<String, String>()
        WsParams.addBaseParams("deleteAccount", map)
        map.putAll(params)
        map["checksum"] = WsParams.checksum(WsParams.concatValues(map))
        (subscriptions as IrregularityInteractor).add(
            service.deleteAccount(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(DeleteAccountObserver(this, ErrorMessages.defaultError(), context!!))
        )
    }
}
