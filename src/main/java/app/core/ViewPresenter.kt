package app.core

import account.SignUpService
import android.content.Context
import app.network.ProfileService
import app.params.ImeiTokenInfo
import app.payments.PurchaseHistoryView
import app.profile.DeleteAccountObserver
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.response.HistoryResponse
import br.com.renvavex.plataformamobc.data.models.response.RateResponse
import cards.WalletService
import helpers.RequestHelper
import helpers.WsObserver
import io.reactivex.Single
import messaging.MessageListener
import payment.GeneralPaymentView
import preferences.AppPreferenceHelper
import raterequest.RatesRequest
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import utils.ErrorMessages
import br.com.renvavex.plataformamobc.data.models.response.WsResponse
import com.google.android.gms.internal.measurement.ApiClientFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import messaging.DeviceService
import messaging.SessionObservable
import profile.ProfileView
import reactive.DisposableBag
import requests.AddUserRequest
import requests.ValidateUserRequest
import activevehicle.ActiveVehicleCallback
import activevehicle.ActiveVehicleService
import kotlin.jvm.internal.Ref
import common.VehicleRegistry
import concurrent.Lock
import app.requests.VehicleRequest
import app.requests.VehicleService
import app.vehicle.VehicleFormView
import br.com.renvavex.plataformamobc.data.models.response.VehicleResponse
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.Future
import app.creditcard.CreditCardResponseHandler
import br.com.renvavex.plataformamobc.data.models.response.CreditCardResponse
import br.com.renvavex.plataformamobc.ui.activities.turncard.CreditCardPresenter
import requests.TurnCardRequest

/**
 * The app's multi-kind presenter: `kind` selects what it serves; the slots hold its subscriptions
 * and interactor, in a layout that differs by kind. Kind 29 is the session presenter.
 */
class ViewPresenter(@JvmField val kind: Int, @JvmField val flag: Boolean = false) : CreditCardPresenter {
    /** The credit card presenter, made from its module. */
    constructor(module: VehicleRegistry) : this(9)

    @JvmField var first: Any? = null
    @JvmField var second: Any? = if (kind == 29) DisposableBag(0) else null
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

    /** Kind 15 keeps the purchase history screen (a PurchaseHistoryView) in third; `view` is then its activity. */
    fun attachView(view: Any) {
        if (kind == 15) third = view else this.view = view
    }

    /** Kind 15: loads the purchases of the info's period (ws47) into the attached screen. */
    fun loadHistoryList(info: ImeiTokenInfo) {
        val screen = third as PurchaseHistoryView
        screen.showLoading(true)
        val service = ApiClientFactory(view as Context, 4).build().create(WalletService::class.java)
        val map = RequestHelper.params("ws47", info.values.mapValues { it.value.toString() })
        val observer = WsObserver<HistoryResponse>({ ErrorMessages.defaultError() }, screen::showError, screen::onHistorySuccess) { screen.showLoading(false) }
        RequestHelper.deliver(subscriptions, service.loadHistory(map), observer)
    }

    /** Registers the device with the server (ws1). */
    fun registerImei(deviceId: String): SessionObservable {
        val service = ApiClientFactory(context!!, 4).build().create(DeviceService::class.java)
        val map = RequestHelper.params("ws1", mapOf("imei" to deviceId))
        return service.register(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(SessionObservable(view!!))
    }

    /** Registers the user's vehicle (ws91); the form gets the saved vehicle or the failure. */
    fun registerVehicle(request: VehicleRequest) {
        val form = view as VehicleFormView
        val service = ApiClientFactory(context!!, 4).build().create(VehicleService::class.java)
        val map = RequestHelper.params("ws91", request.params)
        form.setLoading(true)
        val observer = WsObserver<VehicleResponse>({ ErrorMessages.createEmptyErrorMessage(context!!) }, form::showError, form::onVehicleRegistered) { form.setLoading(false) }
        RequestHelper.deliver(subscriptions, service.registerVehicle(map), observer)
    }

    /** Stores the push token and registers it with the user's token (ws94). */
    fun saveToken(token: String) {
        val prefs = AppPreferenceHelper(context!!)
        prefs.firebaseToken = token
        val service = ApiClientFactory(context!!, 4).build().create(ActiveVehicleService::class.java)
        val map = RequestHelper.params("ws94", mapOf("userToken" to prefs.getUserToken(), "firebaseToken" to token))
        RequestHelper.deliver(subscriptions, service.saveToken(map), WsObserver<VehicleResponse>({ ErrorMessages.defaultError() }, ::showError, { }))
    }

    /** Ends the parking of the user's vehicle (ws93); the map screen then loads its vehicles again. */
    fun deactivateVehicle(plate: String, userToken: String) {
        val service = ApiClientFactory(context!!, 4).build().create(ActiveVehicleService::class.java)
        val map = RequestHelper.params("ws93", mapOf("plate" to plate, "userToken" to userToken))
        RequestHelper.deliver(subscriptions, service.deactivate(map), WsObserver<VehicleResponse>({ ErrorMessages.defaultError() }, ::showError, { loadActiveVehicles(userToken) }))
    }

    /** Loads the user's vehicles in use and the map data (ws92) into the map screen. */
    fun loadActiveVehicles(userToken: String) {
        val service = ApiClientFactory(context!!, 4).build().create(ActiveVehicleService::class.java)
        val map = RequestHelper.params("ws92", mapOf("userToken" to userToken))
        val errorRef = Ref.ObjectRef<Any?>().apply { element = ErrorMessages.defaultError() }
        (subscriptions as DisposableBag).add(
            service.activeVehicles(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(ActiveVehicleCallback(this, errorRef, context!!))
        )
    }

    fun showError(error: ErrorMessage) = (view as MessageListener).showError(error)
    /** Renews an expired session: registers the device again under its session's id. */
    fun renewSession(sessionKey: String?): SessionObservable = registerImei(sessionKey.orEmpty())

    /** Runs the task on this presenter's background worker. */
    fun submit(task: Callable<*>): Future<*> = worker.submit(task)

    /** The pending requests, under the name the vehicle form releases them by. */
    val lock: Lock
        get() = subscriptions as Lock

    fun clearSubscriptions() {
        (subscriptions as DisposableBag?)?.clear()
    }

    // The purchase screen's rates and session.
    var hostContext: Context?
        get() = context
        set(value) {
            context = value
        }

    /** Kind 9: turns credits into the chosen card; the view gets the server's answer or its error. */
    override fun turnCard(request: TurnCardRequest) {
        val service = ApiClientFactory(context!!, 4).build().create(CreditCardService::class.java)
        val map = RequestHelper.params("turnCard", mapOf("cardId" to request.cardId, "token" to request.token, "document" to request.document, "quantity" to request.quantity))
        val errorRef = Ref.ObjectRef<ErrorMessage>().apply { element = ErrorMessages.defaultError() }
        (subscriptions as DisposableBag).add(
            service.turnCard(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(CreditCardResponseHandler(this, errorRef, context!!))
        )
    }

    /** Hands a call's answer, or its error, to the view. */
    fun onResponse(response: Any) = (view as ResponseView).onResponse(response)

    /** Loads the rates for the vehicle (ws12); the view gets them or the server's error. */
    fun requestRates(request: RatesRequest) {
        val view = view as GeneralPaymentView
        val service = ApiClientFactory(context!!, 4).build().create(RateService::class.java)
        val map = RequestHelper.params("ws12", request.params)
        RequestHelper.deliver(subscriptions, service.rates(map), WsObserver({ ErrorMessages.defaultError() }, view::showError, view::onRatesSuccess))
    }

    /** The lock slot of kind 8 (the user validation presenter). */
    var ivDocument: Any?
        get() = fourth
        set(value) {
            fourth = value
        }

    /** Creates the user and logs in (ws5); the view gets the login or the server's error. */
    fun loginWithUser(request: AddUserRequest) =
        signUp("ws5", request.params, { service, map -> service.addUser(map) }) { (view as ProfileView).onLoginSuccess(it) }

    /** Checks the sign-up form with the server (ws6) before the address step. */
    fun fetchProfile(request: ValidateUserRequest) =
        signUp("ws6", request.params, { service, map -> service.validateUser(map) }) { (view as ProfileView).onUserRegistered(it) }

    private fun <T : WsResponse> signUp(
        ws: String,
        params: Map<String, String>,
        call: (SignUpService, Map<String, String>) -> Single<T>,
        onDone: (T) -> Unit
    ) {
        val screen = view as ProfileView
        val service = ApiClientFactory(context!!, 4).build().create(SignUpService::class.java)
        val map = RequestHelper.params(ws, params)
        screen.showLoading(true)
        val observer = WsObserver({ ErrorMessages.defaultError() }, screen::showError, onDone) { screen.showLoading(false) }
        RequestHelper.deliver(subscriptions, call(service, map), observer)
    }

    // The profile screen's account deletion: the screen as holder, its error dialog, the call
    val holder: Any?
        get() = view

    /** Deletes the user's account; the screen ends in the server's message. */
    fun deleteAccount(params: Map<String, String>) {
        val service = ApiClientFactory(context!!, 4).build().create(ProfileService::class.java)
        val map = RequestHelper.params("deleteAccount", params)
        (subscriptions as DisposableBag).add(
            service.deleteAccount(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(DeleteAccountObserver(this, ErrorMessages.defaultError(), context!!))
        )
    }
}

/** A view that takes a call's answer. */
interface ResponseView {
    fun onResponse(response: Any)
}

interface RateService {
    @FormUrlEncoded
    @POST("ws")
    fun rates(@FieldMap params: Map<String, String>): Single<RateResponse>
}

interface CreditCardService {
    @FormUrlEncoded
    @POST("ws")
    fun turnCard(@FieldMap params: Map<String, String>): Single<CreditCardResponse>
}
