/*
 * Models several roles in one object whose meaning depends on kind: view bindings, a
 * selfie-submission presenter, a metadata holder, a log event builder and an upload runner
 * factory. All of them store state in seven untyped slots, and each method casts a slot to the
 * type it expects. In the presenter role, bindView must run before sendRequest, which saves the
 * request in sixth. A failure with code 503 then makes onError renew the session through the
 * ViewPresenter in fifth, with this object as its listener. onSessionResult either resends the
 * saved request or shows a session error.
 */
package presenter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.camera.view.PreviewView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LayoutHolder
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import api.SelfieApi
import api.SelfieRequest
import auth.AuthOptions
import backend.Storage
import binding.IrregularVehicleBinding
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.Message
import br.com.renvavex.plataformamobc.data.models.response.UserResponse
import br.com.renvavex.plataformamobc.ui.activities.selfie.DorleMexActivity
import clock.TimeProvider
import com.google.android.gms.internal.measurement.ApiClientFactory
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import errors.ErrorLogger
import events.EncodedPayload
import events.LogEvent
import factory.ChannelListener
import files.CallbackFactory
import interactor.ScanInteractor
import io.caf.sdk.designsystem.components.button.CafPrimaryButtonView
import io.caf.sdk.designsystem.components.step.CafStepsListView
import io.caf.sdk.designsystem.components.text.CafTitleView
import io.reactivex.Observable
import java.util.Collections
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference
import listener.MessageListener
import metadata.SessionRefresher
import network.ErrorDefaults
import network.RequestParams
import app.selfie.presenter.UserResponseObserver
import prefs.AppPreferenceHelper
import provider.ValueProvider
import reactive.DisposableBag
import schedulers.AppSchedulers
import app.core.ViewPresenter
import state.AssignmentList
import state.KeyValues
import state.MetadataFiles
import state.WallClock
import store.EventRepository
import store.MetricsRepository
import sync.TokenStore
import tasks.Task
import text.StringUtils
import ui.Presenter
import upload.TaskScheduler
import upload.UploadRunner
import util.CommonHelpers
import util.ViewBinder

/**
 * One set of slots shared by several view bindings, the selfie presenter, a metadata holder,
 * an event builder and an upload factory; [kind] tells which of them an instance is.
 */
class SelfieFragmentPresenter : Presenter, MessageListener, ChannelListener {

    /**
     * Picks the slot layout that applies and drives getRoot. The constructors here set kinds 0, 1,
     * 2, 3, 5, 7, 9 and 15, and the companion factories set 11, 12 and 13.
     */
    val kind: Int
    /**
     * The slots are untyped, so a method called on an instance of the wrong kind fails on its cast
     * with a ClassCastException rather than at compile time.
     */
    var fourth: Any? = null
    var fifth: Any? = null
    var first: Any? = null
    var second: Any? = null
    var third: Any? = null
    var sixth: Any? = null
    var seventh: Any? = null

    /**
     * Stores every argument in the slot of the same name with no checks; the companion factories
     * use it for kinds 11, 12 and 13.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        fifth: Any?,
        sixth: Any?,
        seventh: Any?,
        kind: Int
    ) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
        this.sixth = sixth
        this.seventh = seventh
    }

    /**
     * Kind 15: a null set becomes the empty set. first keeps a read-only view of the caller's set,
     * so later changes to that set still show through it. second gets a HashSet copy, which does
     * not change afterwards.
     */
    constructor(set: Set<*>?, extras: Map<Any?, Any?>?, firstText: String?, secondText: String?, options: AuthOptions?) {
        kind = 15
        val scopes: Set<*> = if (set == null) {
            Collections.EMPTY_SET
        } else {
            Collections.unmodifiableSet(set)
        }
        first = scopes
        val entries: Map<*, *> = extras ?: Collections.EMPTY_MAP
        third = entries
        fourth = firstText
        fifth = secondText
        sixth = options ?: AuthOptions.DEFAULT
        val copy = HashSet<Any?>(scopes)
        val iterator = entries.values.iterator()
        // Construction ends here with the exception ErrorLogger.fromIterator returns whenever
        // extras holds any value, so second is only set for a null or empty map.
        if (iterator.hasNext()) {
            throw ErrorLogger.fromIterator(iterator)
        }
        second = Collections.unmodifiableSet(copy)
    }

    /**
     * Only kind 4 leaves fourth and fifth null. Every other kind gets a fresh DisposableBag and
     * ViewPresenter(29), which sendRequest and onError cast without a null check.
     */
    constructor(kind: Int) {
        this.kind = kind
        if (kind != 4) {
            fourth = DisposableBag(0)
            fifth = ViewPresenter(29)
        }
    }

    /**
     * Kind 1 presenter: the interactor goes into first. bindView fills second and third later,
     * sendRequest fills sixth, and seventh must hold an AppPreferenceHelper before onError takes
     * its 503 path.
     */
    constructor(interactor: ScanInteractor) {
        kind = 1
        fourth = DisposableBag(0)
        fifth = ViewPresenter(29)
        first = interactor
    }

    /**
     * Kind 0 binding with a ScrollView root. The slot order differs from the argument order: icon
     * goes into third and button into fourth.
     */
    constructor(
        root: ScrollView,
        image: ImageView,
        button: CafPrimaryButtonView,
        divider: View,
        icon: ImageView,
        steps: CafStepsListView,
        title: CafTitleView
    ) {
        kind = 0
        first = root
        second = image
        fourth = button
        fifth = divider
        third = icon
        sixth = steps
        seventh = title
    }

    /**
     * Kind 7 binding: the button goes into third and the image into second, and getRoot returns
     * the root from first as a ConstraintLayout.
     */
    constructor(
        root: ConstraintLayout,
        button: MaterialButton,
        image: ImageView,
        toolbar: Toolbar,
        firstText: TextView,
        secondText: TextView,
        thirdText: TextView
    ) {
        kind = 7
        first = root
        third = button
        second = image
        fourth = toolbar
        fifth = firstText
        sixth = secondText
        seventh = thirdText
    }

    /**
     * Kind 9 is the only binding whose root in first is a FrameLayout, so getRoot casts it
     * differently.
     */
    constructor(
        root: FrameLayout,
        firstImage: ImageView,
        secondImage: ImageView,
        thirdImage: ImageView,
        list: RecyclerView,
        firstView: View,
        secondView: View
    ) {
        kind = 9
        first = root
        second = firstImage
        third = secondImage
        fourth = thirdImage
        sixth = list
        fifth = firstView
        seventh = secondView
    }

    /**
     * Kind 5 binding: both buttons go into third and fourth, and the text input goes into seventh.
     */
    constructor(
        root: ConstraintLayout,
        firstButton: MaterialButton,
        secondButton: MaterialButton,
        image: ImageView,
        imageButton: ImageButton,
        progress: ProgressBar,
        input: TextInputEditText
    ) {
        kind = 5
        first = root
        third = firstButton
        fourth = secondButton
        second = image
        fifth = imageButton
        sixth = progress
        seventh = input
    }

    /**
     * Kind 3 binding: the camera preview goes into fourth and the overlay image into third.
     */
    constructor(
        root: ConstraintLayout,
        preview: PreviewView,
        image: ImageView,
        imageButton: ImageButton,
        progress: ProgressBar,
        overlay: ImageView,
        text: TextView
    ) {
        kind = 3
        first = root
        fourth = preview
        second = image
        fifth = imageButton
        sixth = progress
        third = overlay
        seventh = text
    }

    /**
     * Kind 2: two SessionRefresher instances are built with this as owner and differ only in their
     * flag. updateKey uses the one in fifth and submits tasks through the ViewPresenter in second.
     * seventh starts as an unmarked reference to null.
     */
    constructor(name: String, fileStore: CallbackFactory, worker: ViewPresenter) {
        kind = 2
        fourth = SessionRefresher(this, false)
        fifth = SessionRefresher(this, true)
        sixth = AssignmentList()
        seventh = AtomicMarkableReference<Any?>(null, false)
        third = name
        first = MetadataFiles(fileStore)
        second = worker
    }

    /**
     * Only works while sixth holds a HashMap, as it does in the event builder role; when sixth is
     * null it throws an IllegalStateException instead of creating a map.
     */
    fun putAutoMetadata(key: String, value: String) {
        @Suppress("UNCHECKED_CAST")
        val metadata = sixth as HashMap<String, String>?
            ?: throw IllegalStateException("Property \"autoMetadata\" has not been set")
        metadata[key] = value
    }

    /**
     * Collects the name of every missing required slot before throwing, so one exception lists
     * them all. For example, null first and fifth give "Missing required properties: transportName
     * uptimeMillis". second and seventh may stay null.
     */
    @Suppress("UNCHECKED_CAST")
    fun build(): LogEvent {
        var missing = if (first == null) {
            " transportName"
        } else {
            ""
        }
        if (third == null) {
            missing = missing + " encodedPayload"
        }
        if (fourth == null) {
            missing = StringUtils.concat(missing, " eventMillis")
        }
        if (fifth == null) {
            missing = StringUtils.concat(missing, " uptimeMillis")
        }
        if (sixth == null) {
            missing = StringUtils.concat(missing, " autoMetadata")
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:" + missing)
        }
        return LogEvent(
            first as String?,
            second as Int?,
            third as EncodedPayload?,
            fourth as Long?,
            fifth as Long?,
            sixth as HashMap<String, String>?,
            seventh as Int?
        )
    }

    /**
     * Any code other than 503, including a null code, hides the loading state and shows the error.
     * For example, code 500 goes straight to showError, while 503 keeps loading visible and starts
     * a renewal.
     */
    fun onError(message: ErrorMessage) {
        val helper = fifth as ViewPresenter
        val code: Int? = message.message.code
        if (code == null || code != 503) {
            val view = second as DorleMexActivity?
                ?: throw UninitializedPropertyAccessException("lateinit property view has not been initialized")
            view.showLoading(false)
            val sameView = second as DorleMexActivity?
                ?: throw UninitializedPropertyAccessException("lateinit property view has not been initialized")
            sameView.showError(message)
            return
        }
        Log.w(TAG, "Erro 503: Tentando renovar sess\u00e3o")
        val view = second as DorleMexActivity?
            ?: throw UninitializedPropertyAccessException("lateinit property view has not been initialized")
        view.showLoading(true)
        val context = third as DorleMexActivity?
            ?: throw UninitializedPropertyAccessException("lateinit property context has not been initialized")
        // The context and listener are set on the helper before renewSession, so the outcome
        // reaches onSessionResult on this instance.
        helper.context = context
        helper.listener = this
        val preferences = seventh as AppPreferenceHelper?
            ?: throw UninitializedPropertyAccessException("lateinit property appPreferenceHelper has not been initialized")
        helper.renewSession(preferences.currentSession())
    }

    /** The view the scan reports to, which is also its context. */
    fun bindView(view: Any) {
        // second is read as the view and third as the context, so one activity fills both roles in
        // sendRequest and onError.
        second = view
        third = view
    }

    /**
     * Saves the request in sixth before subscribing, so onSessionResult can resend it after a
     * session renewal. Each call builds a new API client from the context.
     */
    fun sendRequest(request: SelfieRequest) {
        val view = second as DorleMexActivity?
            ?: throw UninitializedPropertyAccessException("lateinit property view has not been initialized")
        view.showLoading(true)
        sixth = request
        val disposables = fourth as DisposableBag
        val interactor = first as ScanInteractor?
            ?: throw UninitializedPropertyAccessException("lateinit property interactor has not been initialized")
        val context = third as DorleMexActivity?
            ?: throw UninitializedPropertyAccessException("lateinit property context has not been initialized")
        val defaultError = ErrorDefaults.create()
        val api = ApiClientFactory(context, 4).build().create(SelfieApi::class.java)
        val params = HashMap<String, String>()
        RequestParams.addService("ws86", params)
        CommonHelpers.putEntry(params, request.data, params, "checksum")
        val stream: Observable<UserResponse> =
            CommonHelpers.checkResult(api.submit(params).observeOn(AppSchedulers.DEFAULT), "observeOn(...)")
        val observer = UserResponseObserver(interactor, this, context, defaultError)
        stream.subscribe(observer)
        // Adding the observer to the DisposableBag in fourth keeps it reachable for later disposal
        // along with the bag's other subscriptions.
        disposables.add(observer)
    }

    /**
     * Factory role: each call reads fresh values from the seven providers and returns a new
     * UploadRunner. The runner gets new WallClock and TimeProvider instances, and fourth is read
     * through a LayoutHolder rather than a ValueProvider.
     */
    override fun get(): Any {
        val context = (first as ValueProvider).get() as Context
        val backend = (second as ValueProvider).get() as Storage
        val events = (third as ValueProvider).get() as EventRepository
        val scheduler = (fourth as LayoutHolder).get() as TaskScheduler
        val executor = (fifth as ValueProvider).get() as Executor
        val guard = (sixth as ValueProvider).get() as TokenStore
        val wallClock = WallClock()
        val uptimeClock = TimeProvider()
        val metrics = (seventh as ValueProvider).get() as MetricsRepository
        return UploadRunner(context, backend, events, scheduler, executor, guard, wallClock, uptimeClock, metrics)
    }

    /**
     * first holds the root in every binding kind. Kind 0 is a ScrollView, 9 a FrameLayout and all
     * others a ConstraintLayout, so this only makes sense for binding instances.
     */
    override fun getRoot(): View {
        return when (kind) {
            0 -> first as ScrollView
            3 -> first as ConstraintLayout
            5 -> first as ConstraintLayout
            6 -> first as ConstraintLayout
            7 -> first as ConstraintLayout
            8 -> first as ConstraintLayout
            9 -> first as FrameLayout
            10 -> first as ConstraintLayout
            11 -> first as ConstraintLayout
            12 -> first as ConstraintLayout
            else -> first as ConstraintLayout
        }
    }

    /**
     * Under the refresher's lock, a KeyValues update that reports no change returns early. An
     * accepted update sets the reference's mark to true, keeping the same KeyValues object, before
     * a write task is queued outside the lock.
     */
    @Suppress("UNCHECKED_CAST")
    fun updateKey(value: String) {
        val refresher = fifth as SessionRefresher
        synchronized(refresher) {
            if (!((refresher.entries as AtomicMarkableReference<KeyValues?>).reference as KeyValues).update(value)) {
                return
            }
            val entries = refresher.entries as AtomicMarkableReference<KeyValues?>
            entries.set(entries.reference as KeyValues, true)
        }
        val task = Task(refresher, 2)
        val pending = refresher.pendingWrite as AtomicReference<Any?>
        // Only one write is queued at a time; retry while no other write has claimed the slot
        do {
            // compareAndSet fails while another task holds the slot. The loop then ends because
            // get() is non-null, leaving the queued task to perform the write. It only retries if
            // the slot was cleared in between.
            if (pending.compareAndSet(null, task)) {
                ((refresher.owner as SelfieFragmentPresenter).second as ViewPresenter).submit(task)
                return
            }
        } while (pending.get() == null)
    }

    /**
     * Text messages from MessageListener are ignored; only onSessionResult affects the presenter.
     */
    override fun onMessage(msg: String) {
    }

    /**
     * On success it replays the saved request through sendRequest, which turns loading on again
     * and stores the request once more; a null request is only logged. On failure it hides loading
     * and shows a fixed session error carrying code 401.
     */
    override fun onSessionResult(renewed: Boolean) {
        if (renewed) {
            val request = sixth as SelfieRequest?
            if (request != null) {
                sendRequest(request)
                return
            }
            Log.e(TAG, "\u00daltima requisi\u00e7\u00e3o nula")
            return
        }
        val view = second as DorleMexActivity?
            ?: throw UninitializedPropertyAccessException("lateinit property view has not been initialized")
        view.showLoading(false)
        val sameView = second as DorleMexActivity?
            ?: throw UninitializedPropertyAccessException("lateinit property view has not been initialized")
        sameView.showError(
            ErrorMessage(
                true, true,
                Message(
                    "Erro de Sess\u00e3o",
                    "N\u00e3o foi poss\u00edvel recuperar a sess\u00e3o.",
                    code = 401
                )
            )
        )
    }

    companion object {
        /**
         * Tag for the Log.w and Log.e calls in onError and onSessionResult.
         */
        const val TAG = "SelfiePresenter"

        @JvmStatic
        fun bind(view: View): SelfieFragmentPresenter {
            var id = 2131362247
            if (ViewBinder.findChild<MaterialCardView>(view, 2131362247) != null) {
                id = 2131362588
                val image: ImageView? = ViewBinder.findChild(view, 2131362588)
                if (image != null) {
                    val layout = view as ConstraintLayout
                    id = 2131363330
                    val firstText: TextView? = ViewBinder.findChild(view, 2131363330)
                    if (firstText != null) {
                        id = 2131363333
                        if (ViewBinder.findChild<TextView>(view, 2131363333) != null) {
                            id = 2131363587
                            val secondText: TextView? = ViewBinder.findChild(view, 2131363587)
                            if (secondText != null) {
                                id = 2131363596
                                val thirdText: TextView? = ViewBinder.findChild(view, 2131363596)
                                if (thirdText != null) {
                                    id = 2131363610
                                    val fourthText: TextView? = ViewBinder.findChild(view, 2131363610)
                                    if (fourthText != null) {
                                        return SelfieFragmentPresenter(
                                            layout, image, layout, firstText, secondText, thirdText, fourthText, 12
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The id is turned into its resource name so the exception names the missing view
            // rather than a bare number.
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        @JvmStatic
        fun inflateTabbed(inflater: LayoutInflater, group: ViewGroup?): SelfieFragmentPresenter {
            val view = inflater.inflate(2131558605, group, false)
            var id = 2131361888
            if (ViewBinder.findChild<AppBarLayout>(view, 2131361888) != null) {
                id = 2131362198
                val content: ConstraintLayout? = ViewBinder.findChild(view, 2131362198)
                if (content != null) {
                    id = 2131362631
                    val button: ImageButton? = ViewBinder.findChild(view, 2131362631)
                    if (button != null) {
                        id = 2131363132
                        val tabs: TabLayout? = ViewBinder.findChild(view, 2131363132)
                        if (tabs != null) {
                            id = 2131363296
                            val toolbarView: View? = ViewBinder.findChild(view, 2131363296)
                            if (toolbarView != null) {
                                val toolbar = toolbarView as Toolbar
                                val toolbarBinding = IrregularVehicleBinding(19, toolbar, toolbar, false)
                                id = 2131363655
                                val title: TextView? = ViewBinder.findChild(view, 2131363655)
                                if (title != null) {
                                    id = 2131363758
                                    val pager: ViewPager? = ViewBinder.findChild(view, 2131363758)
                                    if (pager != null) {
                                        return SelfieFragmentPresenter(
                                            view as ConstraintLayout, content, button, tabs, toolbarBinding, title,
                                            pager, 11
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // id still holds the last view looked up, which is the one that was missing, so the
            // message names that view.
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }

        @JvmStatic
        fun inflateWithCard(inflater: LayoutInflater, group: ViewGroup?): SelfieFragmentPresenter {
            val view = inflater.inflate(2131558644, group, false)
            var id = 2131361889
            if (ViewBinder.findChild<AppCompatImageView>(view, 2131361889) != null) {
                id = 2131362083
                val content: ConstraintLayout? = ViewBinder.findChild(view, 2131362083)
                if (content != null) {
                    val root = view as ConstraintLayout
                    id = 2131362261
                    val card: CardView? = ViewBinder.findChild(view, 2131362261)
                    if (card != null) {
                        id = 2131362595
                        val button: AppCompatImageButton? = ViewBinder.findChild(view, 2131362595)
                        if (button != null) {
                            id = 2131363370
                            val firstText: TextView? = ViewBinder.findChild(view, 2131363370)
                            if (firstText != null) {
                                id = 2131363634
                                val secondText: TextView? = ViewBinder.findChild(view, 2131363634)
                                if (secondText != null) {
                                    id = 2131363653
                                    val thirdText: TextView? = ViewBinder.findChild(view, 2131363653)
                                    if (thirdText != null) {
                                        return SelfieFragmentPresenter(
                                            root, content, card, button, firstText, secondText, thirdText, 13
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // As in the other factories, the resource name of the last looked-up id identifies the
            // missing view in the exception.
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }
}
