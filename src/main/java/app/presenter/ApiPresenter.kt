/*
 * ApiPresenter is one presenter class whose behaviour is picked by the integer kind, and its four
 * untyped slots (interactor, disposables, host, view) hold different objects per kind, cast where
 * used. Each request method shows loading, builds a parameter map from a service code plus the
 * request's params and a checksum, runs the call on the io scheduler, observes on the main thread,
 * subscribes an observer built with this presenter and a default error, and adds that observer to
 * the DisposableGroup. Observers report back through showStation, showError, showFailure or
 * onSubscriptionBought, which hide loading before showing the result. The slots must be filled
 * before any call, or requireInitialized throws. The second constructor instead fixes kind to 8
 * and builds a codepoint char array and a lookup tree from emoji metadata.
 */
package app.presenter

import android.content.Context
import android.graphics.Typeface
import android.support.v4.media.session.ParkingReminders
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.response.BuySubscriptionResponse
import br.com.renvavex.plataformamobc.data.models.response.StationResponse
import br.com.renvavex.plataformamobc.ui.activities.buycredits.ConfirmBuyCreditsActivity
import br.com.renvavex.plataformamobc.ui.activities.buypass.ConfirmBuyActivity
import br.com.renvavex.plataformamobc.ui.activities.elderly.ElderlyActivity
import br.com.renvavex.plataformamobc.ui.activities.history.PaymentHistoryActivity
import buycredits.BuyCreditsObserver
import buypass.BuyPassObserver
import cards.BalanceRequest
import cards.CardsRequest
import cards.HistoryRequest
import cards.WalletService
import checks.Conditions
import com.google.android.gms.internal.measurement.ApiClientFactory
import common.RequestUtils
import disposables.DisposableGroup
import elderly.ElderlyObserver
import emoji.EmojiEntry
import emoji.EmojiNode
import flatbuffer.EmojiMetadataList
import helpers.ErrorMessages
import helpers.RequestSigner
import kotlin.jvm.internal.Ref
import passes.BuyPassRequest
import passes.BuyPassService
import passes.ElderlyRequest
import passes.ElderlyServiceNet
import payments.BuyCreditsRequest
import payments.BuyCreditsService
import payments.RouteRequest
import route.RouteObserver
import routing.RouteService
import schedulers.AppSchedulers
import statements.PaymentHistoryRequest
import statements.PaymentHistoryService
import stations.ChatOptionRequest
import stations.ChatOptionService
import stations.StationRequest
import views.WalletView
import wallet.BalanceObserver
import wallet.CardsObserver
import wallet.HistoryObserver
import wallet.WalletScreen

/**
 * Slot roles by kind, as the casts show: 0 and 5 put a BikeStationView in view, 1 and 2 a confirm
 * activity in both host and view, 4 a WalletScreen in view and a WalletView in host, 6 an
 * ElderlyActivity in interactor and host, and any other kind a PaymentHistoryActivity in host and
 * view.
 */
class ApiPresenter {
    /**
     * Set once by a constructor and read only by showError to choose which slot and screen type
     * receive the error.
     */
    @JvmField
    val kind: Int

    /**
     * Most request methods only require this to be non-null; for kind 6 it holds the
     * ElderlyActivity, and the emoji constructor stores the Typeface here.
     */
    @JvmField
    var interactor: Any? = null

    /**
     * Cast to DisposableGroup? in every request method and then dereferenced with !!, so a null
     * here throws NullPointerException at the add, after the stream has already been subscribed.
     */
    @JvmField
    var disposables: Any? = null

    /**
     * Read as the Context for building clients in most request methods, as the screen in kinds 1,
     * 2 and the default, and as the EmojiNode root in the emoji constructor.
     */
    @JvmField
    var host: Any? = null

    /**
     * Holds the screen for kinds 0, 3, 4 and 5, the context for kinds 1, 2 and the default, and
     * the codepoint CharArray in the emoji constructor.
     */
    @JvmField
    var view: Any? = null

    /** The ticket screen's name for host, the station kind's context. */
    var context: Any?
        get() = host
        set(value) {
            // Writing context replaces host, so anything reading host sees the new value.
            host = value
        }

    /**
     * Only kind is set; every slot stays null until assigned from outside.
     */
    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * Reads the emoji metadata list, fills a char array with the codepoint of every entry
     * and adds each entry to the lookup tree.
     */
    constructor(typeface: Typeface, metadataList: EmojiMetadataList) {
        // Kind 8 matches no branch in showError but 0 to 6, so showError would take the default
        // branch.
        kind = 8
        interactor = typeface
        disposables = metadataList
        // Root of the tree every entry is put into in the loop below.
        host = EmojiNode(1024)

        val metadataListSize: Int
        // FlatBuffers field lookup: 0 means the vector is absent and the count becomes 0;
        // otherwise the stored int is an offset relative to its own position, and the int at the
        // vector start is its length.
        val fbEmojiMetadataSize = metadataList.fieldOffset(6)
        if (fbEmojiMetadataSize != 0) {
            val n = fbEmojiMetadataSize + metadataList.position
            val vectorStart = metadataList.buffer.getInt(n) + n
            metadataListSize = metadataList.buffer.getInt(vectorStart)
        } else {
            metadataListSize = 0
        }
        view = CharArray(metadataListSize * 2)

        val size: Int
        // Reads the same vector length again; it always equals metadataListSize.
        val vectorStartOffset = metadataList.fieldOffset(6)
        if (vectorStartOffset != 0) {
            val vectorField = vectorStartOffset + metadataList.position
            val vectorStart = metadataList.buffer.getInt(vectorField) + vectorField
            size = metadataList.buffer.getInt(vectorStart)
        } else {
            size = 0
        }

        for (index in 0 until size) {
            // Each entry is bound to this presenter and its index, and item() gives its
            // FlatBuffers table.
            val metadata = EmojiEntry(this, index)
            val metadata2 = metadata.item()
            // Field 4 holds the entry's single codepoint; when absent, codepoint 0 is written.
            val fbCodepointOffset = metadata2.fieldOffset(4)
            Character.toChars((if (fbCodepointOffset != 0) metadata2.buffer.getInt(fbCodepointOffset + metadata2.position) else 0), view as CharArray, index * 2)

            val metadata3 = metadata.item()
            // Field 16 is the entry's codepoint vector; only its length is read here.
            val fbCodepointSize = metadata3.fieldOffset(16)
            val codepointsSize: Int
            if (fbCodepointSize != 0) {
                val codepointsField = fbCodepointSize + metadata3.position
                val codepointsStart = metadata3.buffer.getInt(codepointsField) + codepointsField
                codepointsSize = metadata3.buffer.getInt(codepointsStart)
            } else {
                codepointsSize = 0
            }
            // Requires at least one codepoint before the entry goes into the tree.
            Conditions.ensure("invalid metadata codepoint length", codepointsSize > 0)

            val root = host as EmojiNode
            val metadata4 = metadata.item()
            val fbCodepointLength = metadata4.fieldOffset(16)
            val codepointsLength: Int
            if (fbCodepointLength != 0) {
                val codepointsField = fbCodepointLength + metadata4.position
                val codepointsStart = metadata4.buffer.getInt(codepointsField) + codepointsField
                codepointsLength = metadata4.buffer.getInt(codepointsStart)
            } else {
                codepointsLength = 0
            }
            // The last argument is an inclusive end index: a two-codepoint sequence is put with 0
            // and 1.
            root.put(metadata, 0, codepointsLength - 1)
        }
    }

    // Same failure as reading a lateinit property before it was set.
    private fun requireInitialized(value: Any?, name: String): Any =
        value ?: throw UninitializedPropertyAccessException("lateinit property $name has not been initialized")

    /**
     * Called with a station result; loading is hidden before the data is shown.
     */
    fun showStation(response: StationResponse) {
        (requireInitialized(view, "view") as BikeStationView).showLoading(false)
        (requireInitialized(view, "view") as BikeStationView).showStation(response)
    }

    /**
     * The message in requireInitialized is "view" even where host or interactor is read, so a
     * failure names view regardless of slot.
     */
    fun showError(message: ErrorMessage) {
        when (kind) {
            0 -> {
                (requireInitialized(view, "view") as BikeStationView).showLoading(false)
                (requireInitialized(view, "view") as BikeStationView).showError(message)
            }

            // Kinds 1, 2 and the default read the screen from host, not view.
            1 -> {
                (requireInitialized(host, "view") as ConfirmBuyCreditsActivity).showLoading(false)
                (requireInitialized(host, "view") as ConfirmBuyCreditsActivity).showError(message)
            }

            2 -> {
                (requireInitialized(host, "view") as ConfirmBuyActivity).showLoading(false)
                (requireInitialized(host, "view") as ConfirmBuyActivity).showError(message)
            }

            3 -> {
                // The route screen does nothing with the error; only the view must be set.
                requireInitialized(view, "view")
                // The second check repeats the first and has no further effect.
                requireInitialized(view, "view")
            }

            4 -> {
                (requireInitialized(view, "view") as WalletScreen).showLoading(false)
                (requireInitialized(view, "view") as WalletScreen).showError(message)
            }

            5 -> {
                // The chat screen sits in view, as in its send calls.
                (requireInitialized(view, "view") as BikeStationView).showLoading(false)
                (requireInitialized(view, "view") as BikeStationView).showError(message)
            }

            // For kind 6 the screen sits in interactor.
            6 -> {
                (requireInitialized(interactor, "view") as ElderlyActivity).showLoading(false)
                (requireInitialized(interactor, "view") as ElderlyActivity).showError(message)
            }

            else -> {
                (requireInitialized(host, "view") as PaymentHistoryActivity).showLoading(false)
                (requireInitialized(host, "view") as PaymentHistoryActivity).showError(message)
            }
        }
    }

    /**
     * Same slot and order as showStation, but passes an ErrorMessage to showFailure.
     */
    fun showFailure(error: ErrorMessage) {
        (requireInitialized(view, "view") as BikeStationView).showLoading(false)
        (requireInitialized(view, "view") as BikeStationView).showFailure(error)
    }

    /**
     * Hides loading, stores payment methods and user only when each is non-null, and finishes the
     * activity in every case, including when data is null.
     */
    fun onSubscriptionBought(buySubscriptionResponse: BuySubscriptionResponse) {
        (requireInitialized(host, "view") as ConfirmBuyActivity).showLoading(false)
        val activity = requireInitialized(host, "view") as ConfirmBuyActivity
        val passConfirmationData = buySubscriptionResponse.data
        if (passConfirmationData != null) {
            val paymentMethods = passConfirmationData.paymentMethods
            if (paymentMethods != null) {
                activity.userStorage().savePaymentMethods(paymentMethods)
            }
            val user = passConfirmationData.user
            if (user != null) {
                activity.userStorage().saveUser(user)
            }
        }
        activity.finish()
    }

    /**
     * No client is built here; the stream comes from ParkingReminders.findStations with host as
     * Context.
     */
    fun submitRequest(response: StationRequest) {
        (requireInitialized(view, "view") as BikeStationView).showLoading(true)
        val disposableGroup = disposables as DisposableGroup?
        requireInitialized(interactor, "interactor")
        val context = requireInitialized(host, "context") as Context
        // Starts with the default error, and the holder is handed to the observer, so both share
        // one slot.
        val errorRef = Ref.ObjectRef<ErrorMessage>()
        errorRef.element = ErrorMessages.defaultError()
        val stream = ParkingReminders.findStations(context, response)
        val observer = SubmitRequestObserver(this, errorRef, context)
        stream.subscribe(observer)
        disposableGroup!!.add(observer)
    }

    fun buyCredits(request: BuyCreditsRequest) {
        (requireInitialized(host, "view") as ConfirmBuyCreditsActivity).showLoading(true)
        val disposableGroup = disposables as DisposableGroup?
        requireInitialized(interactor, "interactor")
        val context = requireInitialized(view, "context") as ConfirmBuyCreditsActivity
        val errorRef = Ref.ObjectRef<ErrorMessage>()
        errorRef.element = ErrorMessages.defaultError()
        // The client is built from view, which for kind 1 is the confirm activity.
        val service = ApiClientFactory(context, 4).build().create(BuyCreditsService::class.java)
        val params = HashMap<String, String>()
        // The service code is added before the request's params, so it is already in the map that
        // putAllWithChecksum receives.
        RequestSigner.addServiceParams("ws11", params)
        RequestUtils.putAllWithChecksum(params, request.params, params, "checksum")
        // The call is set to run on the io scheduler and its results are delivered on the main
        // thread, where the observer touches the screen.
        val stream = RequestUtils.observeOnMainThread(service.buyCredits(params).runOn(AppSchedulers.io), "observeOn(...)")
        val observer = BuyCreditsObserver(this, errorRef)
        stream.subscribe(observer)
        disposableGroup!!.add(observer)
    }

    fun buyPass(buySubscriptionResponse: BuyPassRequest) {
        (requireInitialized(host, "view") as ConfirmBuyActivity).showLoading(true)
        val disposableGroup = disposables as DisposableGroup?
        requireInitialized(interactor, "interactor")
        val context = requireInitialized(view, "context") as ConfirmBuyActivity
        // Unlike the other request methods, the observer gets the default error directly instead
        // of a shared holder.
        val message = ErrorMessages.defaultError()
        val service = ApiClientFactory(context, 4).build().create(BuyPassService::class.java)
        val params = HashMap<String, String>()
        RequestSigner.addServiceParams("ws9", params)
        RequestUtils.putAllWithChecksum(params, buySubscriptionResponse.params, params, "checksum")
        val stream = RequestUtils.observeOnMainThread(service.buyPass(params).runOn(AppSchedulers.io), "observeOn(...)")
        val observer = BuyPassObserver(this, message)
        stream.subscribe(observer)
        disposableGroup!!.add(observer)
    }

    @Suppress("UNCHECKED_CAST")
    fun loadElderlyData(request: ElderlyRequest) {
        (requireInitialized(interactor, "view") as ElderlyActivity).showLoading(true)
        val disposableGroup = disposables as DisposableGroup?
        requireInitialized(view, "idosoInteractor")
        val context = requireInitialized(host, "context") as ElderlyActivity
        val errorRef = Ref.ObjectRef<ErrorMessage>()
        errorRef.element = ErrorMessages.defaultError()
        val service = ApiClientFactory(context, 4).build().create(ElderlyServiceNet::class.java)
        val params = HashMap<String, String>()
        RequestSigner.addServiceParams("ws23", params)
        // Request params are copied after the service params, so a request key with the same name
        // overwrites one set by addServiceParams.
        params.putAll(request.params as Map<String, String>)
        // The checksum is hashed from the joined values of everything already in the map and put
        // last, so it does not cover itself.
        params["checksum"] = RequestSigner.hash(RequestSigner.joinValues(params))
        val stream = RequestUtils.observeOnMainThread(service.register(params).runOn(AppSchedulers.io), "observeOn(...)")
        val observer = ElderlyObserver(this, errorRef)
        stream.subscribe(observer)
        disposableGroup!!.add(observer)
    }

    /**
     * Unlike the others, no loading indicator is shown before the route request.
     */
    fun loadRoute(request: RouteRequest) {
        val disposableGroup = disposables as DisposableGroup?
        requireInitialized(interactor, "interactor")
        val context = requireInitialized(host, "context") as Context
        val errorRef = Ref.ObjectRef<ErrorMessage>()
        errorRef.element = ErrorMessages.defaultError()
        val service = ApiClientFactory(context, 4).build().create(RouteService::class.java)
        val params = HashMap<String, String>()
        RequestSigner.addServiceParams("ws73", params)
        RequestUtils.putAllWithChecksum(params, request.params, params, "checksum")
        val stream = RequestUtils.observeOnMainThread(service.findRoute(params).runOn(AppSchedulers.io), "observeOn(...)")
        val observer = RouteObserver(this, errorRef, context)
        stream.subscribe(observer)
        disposableGroup!!.add(observer)
    }

    /**
     * The client is built from host, which must be a WalletView.
     */
    fun loadCards(response: CardsRequest) {
        (requireInitialized(view, "view") as WalletScreen).showLoading(true)
        val disposableGroup = disposables as DisposableGroup?
        requireInitialized(interactor, "interactor")
        val context = requireInitialized(host, "context") as WalletView
        val errorRef = Ref.ObjectRef<ErrorMessage>()
        errorRef.element = ErrorMessages.defaultError()
        val service = ApiClientFactory(context, 4).build().create(WalletService::class.java)
        val params = HashMap<String, String>()
        RequestSigner.addServiceParams("ws64", params)
        RequestUtils.putAllWithChecksum(params, response.params, params, "checksum")
        val stream = RequestUtils.observeOnMainThread(service.loadCards(params).runOn(AppSchedulers.io), "observeOn(...)")
        val observer = CardsObserver(this, errorRef, context)
        stream.subscribe(observer)
        disposableGroup!!.add(observer)
    }

    /**
     * Same flow as loadCards, with a different service code and service call and with
     * BalanceObserver.
     */
    fun loadBalance(response: BalanceRequest) {
        (requireInitialized(view, "view") as WalletScreen).showLoading(true)
        val disposableGroup = disposables as DisposableGroup?
        requireInitialized(interactor, "interactor")
        val context = requireInitialized(host, "context") as WalletView
        val errorRef = Ref.ObjectRef<ErrorMessage>()
        errorRef.element = ErrorMessages.defaultError()
        val service = ApiClientFactory(context, 4).build().create(WalletService::class.java)
        val params = HashMap<String, String>()
        RequestSigner.addServiceParams("ws48", params)
        RequestUtils.putAllWithChecksum(params, response.params, params, "checksum")
        val stream = RequestUtils.observeOnMainThread(service.loadBalance(params).runOn(AppSchedulers.io), "observeOn(...)")
        val observer = BalanceObserver(this, errorRef, context)
        stream.subscribe(observer)
        disposableGroup!!.add(observer)
    }

    /**
     * Same flow as loadCards, with a different service code and service call and with
     * HistoryObserver.
     */
    fun loadHistory(response: HistoryRequest) {
        (requireInitialized(view, "view") as WalletScreen).showLoading(true)
        val disposableGroup = disposables as DisposableGroup?
        requireInitialized(interactor, "interactor")
        val context = requireInitialized(host, "context") as WalletView
        val errorRef = Ref.ObjectRef<ErrorMessage>()
        errorRef.element = ErrorMessages.defaultError()
        val service = ApiClientFactory(context, 4).build().create(WalletService::class.java)
        val params = HashMap<String, String>()
        RequestSigner.addServiceParams("ws47", params)
        RequestUtils.putAllWithChecksum(params, response.params, params, "checksum")
        val stream = RequestUtils.observeOnMainThread(service.loadHistory(params).runOn(AppSchedulers.io), "observeOn(...)")
        val observer = HistoryObserver(this, errorRef, context)
        stream.subscribe(observer)
        disposableGroup!!.add(observer)
    }

    /**
     * Shows loading on host but builds the client from view; both hold the payment history screen.
     */
    fun loadPaymentHistory(response: PaymentHistoryRequest) {
        (requireInitialized(host, "view") as PaymentHistoryActivity).showLoading(true)
        val disposableGroup = disposables as DisposableGroup?
        requireInitialized(interactor, "interactor")
        val context = requireInitialized(view, "context") as PaymentHistoryActivity
        val errorRef = Ref.ObjectRef<ErrorMessage>()
        errorRef.element = ErrorMessages.defaultError()
        val service = ApiClientFactory(context, 4).build().create(PaymentHistoryService::class.java)
        val params = HashMap<String, String>()
        RequestSigner.addServiceParams("ws62", params)
        RequestUtils.putAllWithChecksum(params, response.params, params, "checksum")
        val stream = RequestUtils.observeOnMainThread(service.loadPaymentHistory(params).runOn(AppSchedulers.io), "observeOn(...)")
        val observer = PaymentHistoryObserver(this, errorRef, context)
        stream.subscribe(observer)
        disposableGroup!!.add(observer)
    }

    /**
     * Uses the same findStations stream as submitRequest; only the observer type differs.
     */
    fun sendChatMessage(response: StationRequest) {
        (requireInitialized(view, "view") as BikeStationView).showLoading(true)
        val disposableGroup = disposables as DisposableGroup?
        requireInitialized(interactor, "interactor")
        val context = requireInitialized(host, "context") as Context
        val errorRef = Ref.ObjectRef<ErrorMessage>()
        errorRef.element = ErrorMessages.defaultError()
        val stream = ParkingReminders.findStations(context, response)
        val observer = ChatMessageObserver(this, errorRef, context)
        stream.subscribe(observer)
        disposableGroup!!.add(observer)
    }

    /**
     * Same slots as sendChatMessage, but sends through ChatOptionService with service params and a
     * checksum.
     */
    fun sendChatOption(response: ChatOptionRequest) {
        (requireInitialized(view, "view") as BikeStationView).showLoading(true)
        val disposableGroup = disposables as DisposableGroup?
        requireInitialized(interactor, "interactor")
        val context = requireInitialized(host, "context") as Context
        val errorRef = Ref.ObjectRef<ErrorMessage>()
        errorRef.element = ErrorMessages.defaultError()
        val service = ApiClientFactory(context, 4).build().create(ChatOptionService::class.java)
        val params = HashMap<String, String>()
        RequestSigner.addServiceParams("ws41", params)
        RequestUtils.putAllWithChecksum(params, response.params, params, "checksum")
        val stream = RequestUtils.observeOnMainThread(service.send(params).runOn(AppSchedulers.io), "observeOn(...)")
        val observer = ChatOptionObserver(this, errorRef, context)
        stream.subscribe(observer)
        disposableGroup!!.add(observer)
    }
}
