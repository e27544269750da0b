package app.ui.presenter

import android.content.Context
import app.zipcode.ZipcodeResponseCallback
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import app.login.UpdateProfileObserver
import app.network.ProfilePictureRequest
import app.network.ProfileService
import br.com.renvavex.plataformamobc.data.models.response.PixResponse
import helpers.RequestHelper
import helpers.WsObserver
import io.reactivex.Single
import pixrequest.PixRequest
import presenters.PixView
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import utils.ErrorMessages
import br.com.renvavex.plataformamobc.data.models.response.InfoResponse
import br.com.renvavex.plataformamobc.ui.activities.register.RegisterAddressActivity
import com.google.android.gms.internal.measurement.ApiClientFactory
import info.InfoService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import navigation.InfoListener
import reactive.DisposableBag
import requests.AuthRequest
import requests.TicketRequest
import requests.TicketService
import navigation.TicketNavigation
import br.com.renvavex.plataformamobc.data.models.response.TicketsResponse
import preferences.AppPreferenceHelper
import presenter.TicketActionService
import ticketview.TicketView
import zipcode.ZipCodeView
import zipcode.ZipcodeService
import kotlin.jvm.internal.Ref

/**
 * Presenter of several screens by kind; kind 11 loads the app info. The slots hold the
 * subscriptions and the interactor, in a layout that differs by kind.
 */
class ScreenPresenter(@JvmField val kind: Int) {
    @JvmField var first: Any? = null
    @JvmField var second: Any? = null
    @JvmField var third: Any? = null
    @JvmField var fourth: Any? = null
    var view: Any? = null
    var context: Context? = null

    var subscriptions: Any?
        get() = if (kind == 11) third else second
        set(value) = if (kind == 11) third = value else second = value

    /** Sends the auth request (ws2); the view gets the app info or the failure's message. */
    fun check(request: AuthRequest) {
        val listener = view as InfoListener
        val service = ApiClientFactory(context!!, 4).build().create(InfoService::class.java)
        val map = RequestHelper.params("ws2", request.params)
        val observer = object : DisposableSingleObserver<InfoResponse>() {
            override fun onSuccess(info: InfoResponse) {
                val error = info.errorMessage
                if (error != null && error.isError()) listener.onLoadFailed(error.message.userMessage ?: "")
                else listener.onInfoLoaded(info)
            }

            override fun onError(e: Throwable) = listener.onLoadFailed(e.message ?: "")
        }
        RequestHelper.deliver(subscriptions, service.check(map), observer)
    }

    /** Looks up the zip code (ws8); ZipcodeResponseCallback fills the address screen. */
    fun fetchZipcode(zipcode: String) {
        val service = ApiClientFactory(context!!, 4).build().create(ZipcodeService::class.java)
        val map = RequestHelper.params("ws8", mapOf("zipcode" to zipcode))
        val error = Ref.ObjectRef<ErrorMessage>().apply { element = ErrorMessages.defaultError() }
        (subscriptions as DisposableBag).add(
            service.find(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(ZipcodeResponseCallback(this, error, view as RegisterAddressActivity))
        )
    }

    /** Shows a failed call's message on the screen. */
    fun dispatchError(error: ErrorMessage) {
        (view as ZipCodeView).showLoading(false)
        (view as ZipCodeView).showError(error)
    }

    /** Loads the tickets of the user's vehicle (ws90); the view shows them or the failure. */
    fun fetchVehicleFines(request: TicketRequest) {
        val navigation = view as TicketNavigation
        val service = ApiClientFactory(context!!, 4).build().create(TicketService::class.java)
        val map = RequestHelper.params("ws90", request.params)
        navigation.showProgress(true)
        val observer = WsObserver<TicketsResponse>({ ErrorMessages.createEmptyErrorMessage(context!!) }, navigation::showError, navigation::showTickets) {
            navigation.showProgress(false)
        }
        RequestHelper.deliver(subscriptions, service.fetchVehicleFines(map), observer)
    }

    // The profile screens' names (kind 5): the subscriptions, the view, a check before a call
    val holder: Any?
        get() = subscriptions

    /** Turns the ticket's automatic renewal "ON" or "OFF" on the server (ws80); the view gets the tickets back. */
    fun changeRenovationMode(ticketToken: String, mode: String) {
        val ticketView = view as TicketView
        val service = ApiClientFactory(context!!, 4).build().create(TicketActionService::class.java)
        val map = RequestHelper.params("ws80", mapOf("userToken" to AppPreferenceHelper(context!!).token.orEmpty(), "ticketToken" to ticketToken, "mode" to mode))
        ticketView.setLoadingVisible(true)
        val observer = WsObserver<TicketsResponse>({ ErrorMessages.createEmptyErrorMessage(context!!) }, ticketView::onTicketsLoadError, ticketView::onTicketsLoaded) {
            ticketView.setLoadingVisible(false)
        }
        RequestHelper.deliver(subscriptions, service.changeRenovationMode(map), observer)
    }
    fun attachView(view: Any) {
        this.view = view
    }

    /** Requests a PIX charge (ws44); the view gets it or the server's error. */
    fun requestPix(request: PixRequest) {
        val view = view as PixView
        val service = ApiClientFactory(context!!, 4).build().create(PixService::class.java)
        val map = RequestHelper.params("ws44", request.params)
        RequestHelper.deliver(subscriptions, service.requestPix(map), WsObserver({ ErrorMessages.defaultError() }, view::showError, view::onPixSuccess))
    }

    fun prepare() {
        checkNotNull(view) { "No view attached" }
    }

    /** Sends the user's new picture; the view gets the new login, or the failure's message. */
    fun sendProfilePicture(request: ProfilePictureRequest) {
        val service = ApiClientFactory(context!!, 4).build().create(ProfileService::class.java)
        val map = RequestHelper.params("profilePicture", request.params)
        RequestHelper.deliver(subscriptions, service.call(map), UpdateProfileObserver(this, ErrorMessages.defaultError()))
    }

    companion object {
        /** The kind that requests PIX charges. */
        const val PIX = 12
    }
}

interface PixService {
    @FormUrlEncoded
    @POST("ws")
    fun requestPix(@FieldMap params: Map<String, String>): Single<PixResponse>
}
