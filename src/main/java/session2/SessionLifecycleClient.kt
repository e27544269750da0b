/*
 * Runs screen network calls, view callbacks and queued messages through one class whose behavior
 * and field meanings depend on the integer kind. Screen kinds build a parameter map from base
 * params, request params and a checksum, run the service call on the IO scheduler, wrap it with
 * RequestHelper.observeOnMain and keep the observer in the bag held in queue. Kind 5 sends
 * messages into an unlimited channel and starts one consumer when the pending counter leaves zero.
 * Kind 6 buffers Android messages in a bounded deque and hands them, with a new lifecycle event,
 * to a coroutine. Kind 7 maps cache keys to waiting requests so that one request per key goes to
 * the network at a time.
 */
package session2

import android.content.Context
import android.os.Message
import android.util.Log
import base.BaseActivity
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.response.ActivateParkingResponse
import br.com.renvavex.plataformamobc.data.models.response.DebitoResponse
import com.google.android.gms.internal.measurement.ApiClientFactory
import debitapi.DebitQueryRequest
import debitapi.DebitService
import debitapi.DebitUpdateRequest
import debitapi.PaymentService
import helpers.RequestHelper
import interactors.PaymentInteractor
import io.reactivex.schedulers.Schedulers
import irregularity.IrregularityAppealObserver
import irregularity.IrregularityCancelObserver
import irregularity.IrregularityInteractor
import irregularity.IrregularityListObserver
import irregularity.IrregularityView
import irregularityapi.IrregularityListRequest
import irregularityapi.IrregularityRequest
import irregularityapi.IrregularityService
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.launch
import parking.ActivateParkingObserver
import parking.ParkingInteractor
import parking.ParkingQueryObserver
import parking.ParkingView
import parkingapi.ActivateParkingRequest
import parkingapi.ParkingQueryRequest
import parkingapi.ParkingService
import payment.PaymentObserver
import payment.PaymentView
import paymentapi.PaymentRequest
import reactive.DisposableBag
import status.StatusView
import submitapi.SubmitRequest
import submitapi.SubmitService
import util.ErrorMessages
import util.WsParams
import w7.ClientUpdateHandler
import w7.LifecycleEventSender
import y3.NetworkRequestCompleteListener
import y3.Request
import y3.VolleyLog

/**
 * Plays one of several roles, selected by [kind]: screen presenters, a message actor,
 * the session lifecycle client and the manager of requests waiting on the same cache key.
 * The meaning of the four untyped slots depends on that role.
 */
class SessionLifecycleClient(@JvmField val kind: Int) : NetworkRequestCompleteListener {
    /**
     * Holds the context for kinds 0 to 4, the view for the irregularity calls, the coroutine scope
     * for kind 5, the background CoroutineContext for kind 6 and the cache-key map for kind 7.
     */
    @JvmField
    var owner: Any? = null

    /**
     * Holds the disposable bag for the screens, the unlimited Channel for kind 5, the deque of up
     * to 20 messages for kind 6 and the cache dispatcher for kind 7.
     */
    @JvmField
    var queue: Any? = null

    /**
     * Holds the interactor for the screens, the pending-message counter for kind 5, the
     * ClientUpdateHandler for kind 6 and the network queue for kind 7.
     */
    @JvmField
    var worker: Any? = null

    /**
     * Holds the view for kinds 0 to 4, the BaseActivity context for the irregularity calls, the
     * message consumer for kind 5 and the response delivery for kind 7.
     */
    @JvmField
    var target: Any? = null

    /** The view and context under the names the screens use; the slots swap for irregularities. */
    var view: Any?
        get() = if (kind <= 4) target else owner
        set(value) = if (kind <= 4) target = value else owner = value

    /**
     * Reads the slot opposite to view: owner for kinds up to 4 and target above. The cast to
     * Context runs on each read, so reading it while the slot holds something else, such as the
     * kind-5 consumer in target, throws ClassCastException.
     */
    var context: Context?
        get() = (if (kind <= 4) owner else target) as Context?
        set(value) = if (kind <= 4) owner = value else target = value

    /**
     * The cast holds only while queue contains a DisposableBag; for kinds 5 to 7, queue holds a
     * channel, deque or dispatcher, and reading this throws.
     */
    val disposables: DisposableBag
        get() = queue as DisposableBag

    /** The disposables and the interactor under the injection's names (app.di2.InteractorModule). */
    var lock: Any? by this::queue

    /**
     * Reads and writes go straight to worker, so setting interactor replaces whatever worker held,
     * including the counter of kind 5 or the handler of kind 6.
     */
    var interactor: Any? by this::worker

    /**
     * Sets up kind 5, the message actor: messages go into an unbounded channel, and the counter in
     * worker tracks how many are pending, so offer can tell when to start a consumer.
     */
    constructor(
        scope: CoroutineScope,
        onComplete: (Throwable?) -> Unit,
        onUndeliveredElement: Function2<*, *, *>,
        consumeMessage: u0.MessageConsumer,
    ) : this(5) {
        owner = scope
        target = consumeMessage
        queue = Channel<Any?>(Channel.UNLIMITED)
        worker = AtomicInteger(0)
        // With no Job in the scope's context, no completion handler is registered, so this
        // constructor never wires onComplete or onUndeliveredElement.
        val job = scope.coroutineContext[Job]
        if (job != null) {
            val handler = u0.ActorCompletionHandler(onComplete, this, onUndeliveredElement)
            // The handler receives both callbacks and this object; invokeOnCompletion runs it once
            // the job completes, fails or is cancelled.
            job.invokeOnCompletion(handler)
        }
    }

    /**
     * Sets up kind 6: messages wait in the deque until sendLifecycleEvent drains them, and the
     * ClientUpdateHandler gets a reference back to this client.
     */
    constructor(backgroundDispatcher: CoroutineContext) : this(6) {
        owner = backgroundDispatcher
        // The capacity of 20 makes queueMessage drop a message instead of blocking once 20 are
        // waiting.
        queue = LinkedBlockingDeque<Message>(20)
        worker = ClientUpdateHandler(this)
    }

    /**
     * Sets up kind 7: owner maps each cache key to the requests parked behind the one in flight,
     * queue keeps the cache dispatcher that is stopped on interrupt, and worker is the network
     * queue that receives the next request.
     */
    constructor(
        cacheDispatcher: y3.CacheDispatcher,
        networkQueue: BlockingQueue<Request<*>>,
        responseDelivery: w.ResponseDelivery,
    ) : this(7) {
        // A key with a null value means one request is in flight and none wait; a missing key
        // means none is in flight.
        owner = HashMap<String, MutableList<Request<*>>?>()
        target = responseDelivery
        queue = cacheDispatcher
        worker = networkQueue
    }

    /**
     * Kind 1 expects a DebitView; every other kind casts to PaymentView, so attaching any other
     * view type to those kinds throws ClassCastException.
     */
    fun attachView(view: Any) {
        when (kind) {
            1 -> target = view as DebitView
            else -> target = view as PaymentView
        }
    }

    /**
     * Synchronized on this object together with onNoUsableResponseReceived, so the check and the
     * update of the key map are atomic. Returns true when the request was parked and false when
     * the caller should send it. Example: A with key k finds no entry, k maps to null and A goes
     * out (false); B with k then finds the key and is parked as [B] (true).
     */
    @Synchronized
    fun maybeAddToWaitingRequests(request: Request<*>): Boolean {
        @Suppress("UNCHECKED_CAST")
        val waitingRequests = owner as HashMap<String, MutableList<Request<*>>?>
        val cacheKey = request.cacheKey
        if (waitingRequests.containsKey(cacheKey)) {
            // Another request with this key is already in flight: park this one behind it.
            var waiting = waitingRequests[cacheKey]
            // A null list marks the first waiter for this key, so a new list is made here.
            if (waiting == null) {
                waiting = ArrayList()
            }
            request.addMarker("waiting-for-response")
            waiting.add(request)
            // The put is needed because a newly created list is not in the map yet.
            waitingRequests[cacheKey] = waiting
            if (VolleyLog.DEBUG) {
                VolleyLog.d("Request for cacheKey=%s is in flight, putting on hold.", cacheKey)
            }
            return true
        }
        // A null entry marks the key as in flight with nobody waiting. Registering this object as
        // listener routes completion to onNoUsableResponseReceived.
        waitingRequests[cacheKey] = null
        request.setNetworkRequestCompleteListener(this)
        if (VolleyLog.DEBUG) {
            VolleyLog.d("new request, sending to network %s", cacheKey)
        }
        return false
    }

    /**
     * Sends without suspending. With an unlimited channel, trySend fails only when the channel is
     * closed, and then this rethrows the close cause, or a ClosedSendChannelException if the
     * channel was closed normally.
     */
    fun offer(message: u0.ActorMessage) {
        @Suppress("UNCHECKED_CAST")
        val result = (queue as Channel<Any?>).trySend(message)
        if (result.isClosed) {
            throw result.exceptionOrNull() ?: ClosedSendChannelException("Channel was closed normally")
        }
        // check throws IllegalStateException on any other failure. Example for the counter below:
        // three quick offers see 0, 1 and 2, and only the first launches the ActorLoop.
        check(!result.isFailure)
        // Only the first pending message starts the consumer.
        if ((worker as AtomicInteger).getAndIncrement() == 0) {
            (owner as CoroutineScope).launch(block = u0.ActorLoop(this, null))
        }
    }

    /**
     * Used by kind 1: it hides the loading indicator before handing the response to the view; each
     * read of target throws UninitializedPropertyAccessException if it is null.
     */
    fun onDebitLoaded(response: DebitoResponse) {
        val view = target as DebitView? ?: uninitialized("view")
        view.showLoading(false)
        val sameView = target as DebitView? ?: uninitialized("view")
        sameView.onDebitSuccess(response)
    }

    /**
     * Picks the view type by kind, hides loading, then shows the message. Kinds above 4 read the
     * view from owner, matching the swapped slots of the view property.
     */
    fun onError(message: ErrorMessage) {
        when (kind) {
            0 -> {
                val view = target as SubmitView? ?: uninitialized("view")
                view.showLoading(false)
                val sameView = target as SubmitView? ?: uninitialized("view")
                sameView.showError(message)
            }
            1 -> {
                val view = target as DebitView? ?: uninitialized("view")
                view.showLoading(false)
                val sameView = target as DebitView? ?: uninitialized("view")
                sameView.showError(message)
            }
            2 -> {
                val view = target as PaymentView? ?: uninitialized("view")
                view.showLoading(false)
                val sameView = target as PaymentView? ?: uninitialized("view")
                sameView.showError(message)
            }
            // Parking also clears the progress indicator that activateParking turns on.
            3 -> {
                val view = target ?: uninitialized("view")
                (view as ParkingView).showLoading(false)
                val sameView = target ?: uninitialized("view")
                (sameView as ParkingView).showProgress(false)
                val errorView = target ?: uninitialized("view")
                (errorView as ParkingView).showError(message)
            }
            4 -> {
                val view = target as StatusView? ?: uninitialized("view")
                view.showLoading(false)
                val sameView = target as StatusView? ?: uninitialized("view")
                sameView.showError(message)
            }
            else -> {
                val view = owner as IrregularityView? ?: uninitialized("view")
                view.showLoading(false)
                val sameView = owner as IrregularityView? ?: uninitialized("view")
                sameView.showError(message)
            }
        }
    }

    /**
     * Runs when a request registered above finishes without a usable response. It removes the key;
     * if others wait, it promotes the first one and puts it on the network queue. Example: k maps
     * to [B, C]; B is sent and k maps to [C]. With a null or empty list, the key stays removed, so
     * the next request with k goes straight to the network.
     */
    @Synchronized
    override fun onNoUsableResponseReceived(request: Request<*>) {
        @Suppress("UNCHECKED_CAST")
        val waitingRequests = owner as HashMap<String, MutableList<Request<*>>?>
        val cacheKey = request.cacheKey
        val waiting = waitingRequests.remove(cacheKey)
        if (waiting != null && !waiting.isEmpty()) {
            if (VolleyLog.DEBUG) {
                VolleyLog.v("%d waiting requests for cacheKey=%s; resend to network", waiting.size, cacheKey)
            }
            val nextInLine = waiting.removeAt(0)
            // Storing the shortened list again keeps the key marked as in flight; with one waiter
            // the list is now empty but still present.
            waitingRequests[cacheKey] = waiting
            // The promoted request reports back here as well, so C is sent after B in the same
            // way.
            nextInLine.setNetworkRequestCompleteListener(this)
            if ((queue as y3.CacheDispatcher?) != null) {
                @Suppress("UNCHECKED_CAST")
                val networkQueue = worker as BlockingQueue<Request<*>>?
                if (networkQueue != null) {
                    try {
                        // put blocks while the network queue is full, which is where an interrupt
                        // can arrive.
                        networkQueue.put(nextInLine)
                    } catch (e: InterruptedException) {
                        VolleyLog.e("Couldn't add request to queue. %s", e.toString())
                        // Restore the interrupted status of the calling thread.
                        Thread.currentThread().interrupt()
                        // Quit the cache dispatcher thread.
                        val cacheDispatcher = queue as y3.CacheDispatcher
                        cacheDispatcher.quit = true
                        cacheDispatcher.interrupt()
                    }
                }
            }
        }
    }

    /**
     * Clears loading and progress, then casts the response to ActivateParkingResponse; any other
     * type throws ClassCastException before the view hears of success.
     */
    fun onParkingActivated(response: Any) {
        val view = target ?: uninitialized("view")
        (view as ParkingView).showLoading(false)
        view.showProgress(false)
        val sameView = target ?: uninitialized("view")
        (sameView as ParkingView).onActivateParkingSuccess(response as ActivateParkingResponse)
    }

    /**
     * Needs the view, the disposable bag, a non-null interactor and a context, checked in that
     * order; the first missing one throws. Progress, not loading, is shown, and onParkingActivated
     * or the kind-3 error branch clears it.
     */
    fun activateParking(response: ActivateParkingRequest) {
        val view = target ?: uninitialized("view")
        (view as ParkingView).showProgress(true)
        val disposables = queue as DisposableBag
        if ((worker as ParkingInteractor?) == null) uninitialized("interactor")
        val context = owner as Context? ?: uninitialized("context")
        // The observer receives this holder preset to the default error instead of a bare message.
        val errorRef = Ref.ObjectRef<ErrorMessage>()
        errorRef.element = ErrorMessages.defaultError()
        // A new API client and service are built on every call from the current context.
        val service = ApiClientFactory(context, 4).build().create(ParkingService::class.java)
        val map = HashMap<String, String>()
        // Base parameters for the operation go in first, then putWithChecksum adds the request
        // params and a checksum under the key checksum.
        WsParams.addBaseParams("ws10", map)
        RequestHelper.putWithChecksum(map, response.params, map, "checksum")
        // The service call is subscribed on the IO scheduler before RequestHelper.observeOnMain
        // wraps it for the observer.
        val single = RequestHelper.observeOnMain(service.activateParking(map).subscribeOn(Schedulers.io()), "observeOn(...)")
        val observer = ActivateParkingObserver(this, errorRef)
        single.subscribe(observer)
        // The observer joins the bag shared by every call of this object.
        disposables.add(observer)
    }

    /**
     * Same flow as activateParking under ws36, but it shows loading, and the context must be a
     * BaseActivity, which is also passed to SubmitObserver.
     */
    fun submit(response: SubmitRequest) {
        val view = target as SubmitView? ?: uninitialized("view")
        view.showLoading(true)
        val disposables = queue as DisposableBag
        if ((worker as SubmitInteractor?) == null) uninitialized("interactor")
        val context = owner as BaseActivity? ?: uninitialized("context")
        val errorRef = Ref.ObjectRef<ErrorMessage>()
        errorRef.element = ErrorMessages.defaultError()
        val service = ApiClientFactory(context, 4).build().create(SubmitService::class.java)
        val map = HashMap<String, String>()
        WsParams.addBaseParams("ws36", map)
        RequestHelper.putWithChecksum(map, response.params, map, "checksum")
        val single = RequestHelper.observeOnMain(service.submit(map).subscribeOn(Schedulers.io()), "observeOn(...)")
        val observer = SubmitObserver(this, errorRef, context)
        single.subscribe(observer)
        disposables.add(observer)
    }

    /**
     * Shows no loading indicator and reads no view. It builds the checksum itself: it merges the
     * request params, concatenates the map values with WsParams.concatValues and stores their
     * checksum.
     */
    fun queryParking(response: ParkingQueryRequest) {
        val disposables = queue as DisposableBag
        if ((worker as ParkingInteractor?) == null) uninitialized("interactor")
        val context = owner as Context? ?: uninitialized("context")
        val errorRef = Ref.ObjectRef<ErrorMessage>()
        errorRef.element = ErrorMessages.defaultError()
        val service = ApiClientFactory(context, 4).build().create(ParkingService::class.java)
        val map = HashMap<String, String>()
        WsParams.addBaseParams("ws20", map)
        @Suppress("UNCHECKED_CAST")
        map.putAll(response.params as Map<String, String>)
        // The checksum covers every entry present at this point, base params included; it is
        // stored last, so it does not include itself.
        map["checksum"] = WsParams.checksum(WsParams.concatValues(map))
        val single = RequestHelper.observeOnMain(service.queryParking(map).subscribeOn(Schedulers.io()), "observeOn(...)")
        val observer = ParkingQueryObserver(this, errorRef)
        single.subscribe(observer)
        disposables.add(observer)
    }

    /**
     * Debit query under ws25; the loading shown here is cleared by onDebitLoaded or by the kind-1
     * branch of onError.
     */
    fun queryDebits(response: DebitQueryRequest) {
        val view = target as DebitView? ?: uninitialized("view")
        view.showLoading(true)
        val disposables = queue as DisposableBag
        if ((worker as DebitInteractor?) == null) uninitialized("interactor")
        val context = owner as Context? ?: uninitialized("context")
        val errorRef = Ref.ObjectRef<ErrorMessage>()
        errorRef.element = ErrorMessages.defaultError()
        val service = ApiClientFactory(context, 4).build().create(DebitService::class.java)
        val map = HashMap<String, String>()
        WsParams.addBaseParams("ws25", map)
        RequestHelper.putWithChecksum(map, response.params, map, "checksum")
        val single = RequestHelper.observeOnMain(service.query(map).subscribeOn(Schedulers.io()), "observeOn(...)")
        val observer = DebitQueryObserver(this, errorRef)
        single.subscribe(observer)
        disposables.add(observer)
    }

    /**
     * Same as queryDebits, but posts under ws42 through service.update and reports to
     * DebitUpdateObserver.
     */
    fun updateDebits(response: DebitUpdateRequest) {
        val view = target as DebitView? ?: uninitialized("view")
        view.showLoading(true)
        val disposables = queue as DisposableBag
        if ((worker as DebitInteractor?) == null) uninitialized("interactor")
        val context = owner as Context? ?: uninitialized("context")
        val errorRef = Ref.ObjectRef<ErrorMessage>()
        errorRef.element = ErrorMessages.defaultError()
        val service = ApiClientFactory(context, 4).build().create(DebitService::class.java)
        val map = HashMap<String, String>()
        WsParams.addBaseParams("ws42", map)
        RequestHelper.putWithChecksum(map, response.params, map, "checksum")
        val single = RequestHelper.observeOnMain(service.update(map).subscribeOn(Schedulers.io()), "observeOn(...)")
        val observer = DebitUpdateObserver(this, errorRef)
        single.subscribe(observer)
        disposables.add(observer)
    }

    /** A debit card payment (ws42); the boleto request is the submit call (ws36). */
    fun requestDebit(request: debit.DebitRequest) = updateDebits(request)

    /**
     * Passes the request unchanged to submit, so it needs the kind-0 slots: a SubmitView, a
     * BaseActivity context and a SubmitInteractor.
     */
    fun requestBoleto(request: billet.BoletoRequest) = submit(request)

    /**
     * Unlike the other calls, it passes the default error itself to the observer, not a shared
     * holder, together with the context.
     */
    fun pay(response: PaymentRequest) {
        val view = target as PaymentView? ?: uninitialized("view")
        view.showLoading(true)
        val disposables = queue as DisposableBag
        if ((worker as PaymentInteractor?) == null) uninitialized("interactor")
        val context = owner as Context? ?: uninitialized("context")
        val defaultError = ErrorMessages.defaultError()
        val service = ApiClientFactory(context, 4).build().create(PaymentService::class.java)
        val map = HashMap<String, String>()
        WsParams.addBaseParams("ws43", map)
        RequestHelper.putWithChecksum(map, response.params, map, "checksum")
        val single = RequestHelper.observeOnMain(service.pay(map).subscribeOn(Schedulers.io()), "observeOn(...)")
        val observer = PaymentObserver(this, defaultError, context)
        single.subscribe(observer)
        disposables.add(observer)
    }

    /**
     * Irregularity calls read the view from owner and the context from target, the reverse of the
     * other screens. They pass the interactor and context to their observers, and a missing
     * interactor is reported as irregularityInteractor.
     */
    fun listIrregularities(request: IrregularityListRequest) {
        val view = owner as IrregularityView? ?: uninitialized("view")
        view.showLoading(true)
        val disposables = queue as DisposableBag
        val interactor = worker as IrregularityInteractor? ?: uninitialized("irregularityInteractor")
        val context = target as BaseActivity? ?: uninitialized("context")
        val errorRef = Ref.ObjectRef<ErrorMessage>()
        errorRef.element = ErrorMessages.defaultError()
        val service = ApiClientFactory(context, 4).build().create(IrregularityService::class.java)
        val map = HashMap<String, String>()
        WsParams.addBaseParams("ws54", map)
        RequestHelper.putWithChecksum(map, request.params, map, "checksum")
        val single = RequestHelper.observeOnMain(service.list(map).subscribeOn(Schedulers.io()), "observeOn(...)")
        val observer = IrregularityListObserver(this, interactor, context, errorRef)
        single.subscribe(observer)
        disposables.add(observer)
    }

    /**
     * Same flow as listIrregularities for an appeal, posted under ws72.
     */
    fun appealIrregularity(request: IrregularityRequest) {
        val view = owner as IrregularityView? ?: uninitialized("view")
        view.showLoading(true)
        val disposables = queue as DisposableBag
        val interactor = worker as IrregularityInteractor? ?: uninitialized("irregularityInteractor")
        val context = target as BaseActivity? ?: uninitialized("context")
        val errorRef = Ref.ObjectRef<ErrorMessage>()
        errorRef.element = ErrorMessages.defaultError()
        val service = ApiClientFactory(context, 4).build().create(IrregularityService::class.java)
        val map = HashMap<String, String>()
        WsParams.addBaseParams("ws72", map)
        RequestHelper.putWithChecksum(map, request.params, map, "checksum")
        val single = RequestHelper.observeOnMain(service.appeal(map).subscribeOn(Schedulers.io()), "observeOn(...)")
        val observer = IrregularityAppealObserver(this, interactor, context, errorRef)
        single.subscribe(observer)
        disposables.add(observer)
    }

    /**
     * Same flow as listIrregularities for a cancellation, posted under ws69.
     */
    fun cancelIrregularity(request: IrregularityRequest) {
        val view = owner as IrregularityView? ?: uninitialized("view")
        view.showLoading(true)
        val disposables = queue as DisposableBag
        val interactor = worker as IrregularityInteractor? ?: uninitialized("irregularityInteractor")
        val context = target as BaseActivity? ?: uninitialized("context")
        val errorRef = Ref.ObjectRef<ErrorMessage>()
        errorRef.element = ErrorMessages.defaultError()
        val service = ApiClientFactory(context, 4).build().create(IrregularityService::class.java)
        val map = HashMap<String, String>()
        WsParams.addBaseParams("ws69", map)
        RequestHelper.putWithChecksum(map, request.params, map, "checksum")
        val single = RequestHelper.observeOnMain(service.cancel(map).subscribeOn(Schedulers.io()), "observeOn(...)")
        val observer = IrregularityCancelObserver(this, interactor, context, errorRef)
        single.subscribe(observer)
        disposables.add(observer)
    }

    /**
     * A non-blocking offer: once 20 messages wait, each further one is logged and dropped until
     * sendLifecycleEvent drains the deque.
     */
    fun queueMessage(message: Message) {
        @Suppress("UNCHECKED_CAST")
        val messages = queue as LinkedBlockingDeque<Message>
        if (messages.offer(message)) {
            Log.d(TAG, "Queued message ${message.what}. Queue size ${messages.size}")
            return
        }
        Log.d(TAG, "Failed to enqueue message ${message.what}. Dropping.")
    }

    /**
     * Drains every queued message into a new list, appends a new message with the given code and
     * zero arguments, and launches LifecycleEventSender with that list. Example: with messages of
     * codes 1 and 2 queued, a call with 3 sends [1, 2, 3] and leaves the deque empty.
     */
    fun sendLifecycleEvent(messageCode: Int) {
        val messages = ArrayList<Message>()
        @Suppress("UNCHECKED_CAST")
        (queue as LinkedBlockingDeque<Message>).drainTo(messages)
        // Message.obtain with a null handler takes a message from Android's shared pool.
        val message: Message = Message.obtain(null, messageCode, 0, 0)
        messages.add(message)
        // Building the scope from owner needs kind 6, where owner holds the background
        // CoroutineContext; each call creates a new scope.
        CoroutineScope(owner as CoroutineContext).launch(block = LifecycleEventSender(this, messages, null))
    }

    /**
     * Throws the same exception type and text as reading an unset lateinit property, so a missing
     * slot is reported under its screen-level name.
     */
    private fun uninitialized(name: String): Nothing =
        throw UninitializedPropertyAccessException("lateinit property $name has not been initialized")

    companion object {
        private const val TAG = "SessionLifecycleClient"

        /** Returns the message with the given code that has the latest timestamp, or null if none has it. */
        @JvmStatic
        fun getLatestByCode(client: SessionLifecycleClient, messages: ArrayList<Message>, msgCode: Int): Message? {
            val matching = ArrayList<Message>()
            for (message in messages) {
                if (message.what == msgCode) {
                    matching.add(message)
                }
            }
            // maxByOrNull returns null when nothing matches and keeps the first of equal maxima,
            // so of two matches with the same when, the earlier one in the list wins.
            return matching.maxByOrNull { it.`when` }
        }
    }
}
