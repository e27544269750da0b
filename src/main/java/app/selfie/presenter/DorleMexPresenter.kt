/*
 * Runs two lookups for a DorleMexActivity and, when an error carries code 503, renews the session
 * and replays the last request. Each load call shows loading, records the request and its
 * RequestType, builds a parameter map from an endpoint tag plus the request checksum, and
 * subscribes on the IO scheduler with results on the main thread. Each subscription is stored in
 * the shared container. On 503 the ViewPresenter is given this object as its listener and
 * registers the IMEI, and onSessionResult then reruns the load matching the stored type. Slots are
 * typed Any? and cast where read, so each path needs its slots set first.
 */
package app.selfie.presenter

import android.util.Log
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.Message
import br.com.renvavex.plataformamobc.ui.activities.selfie.DorleMexActivity

import binding.BindingRoot

import callbacks.ResultConsumer

import com.google.android.gms.internal.measurement.ApiClientFactory

import disposables.DisposableContainer

import java.util.HashMap

import listeners.MessageListener

import mainthread.MainThreadSchedulers

import preferences.AppPreferenceHelper

import schedulers.IoSchedulers

import selfie.CombateAFraudeApi
import selfie.GetCombateAFraudeRequest
import selfie.GetNoDocumentRequest
import selfie.NoDocumentApi

import app.core.ViewPresenter

import utils.ErrorMessages
import utils.RequestParams

// One class serves as the Combate a Fraude presenter and as a view binding; kind selects the role
class DorleMexPresenter : MessageListener, BindingRoot {

    /**
     * Fixed at construction: getRoot treats 5 as a CoordinatorLayout root and anything else as a
     * ConstraintLayout, and the kind-only constructor creates no container or session handler for
     * 4.
     */
    val kind: Int
    var root: Any? = null
    private var interactor: Any? = null
    var view: Any? = null
    var context: Any? = null
    /**
     * Force-unwrapped after subscribing in both load methods, so it must be non-null before either
     * runs.
     */
    private var disposables: Any? = null
    private var sessionHandler: Any? = null
    /**
     * Saved with requestType by each load call before the network call, so onSessionResult can
     * replay it; the two must match, since the replay casts the request by its type.
     */
    private var request: Any? = null
    private var requestType: Any? = null

    constructor(root: Any?, interactor: Any?, view: Any?, context: Any?, disposables: Any?, sessionHandler: Any?, request: Any?, type: Any?, kind: Int) {
        this.kind = kind
        this.root = root
        this.interactor = interactor
        this.view = view
        this.context = context
        this.disposables = disposables
        this.sessionHandler = sessionHandler
        this.request = request
        this.requestType = type
    }

    /**
     * Goes through the kind-only constructor with 0, which creates the container and session
     * handler; view, context and root must still be assigned before a load.
     */
    constructor(dorleMexInteractor: DorleMexInteractor) : this(0) {
        this.interactor = dorleMexInteractor
    }

    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            4 -> {}
            else -> {
                this.disposables = DisposableContainer(0)
                this.sessionHandler = ViewPresenter(29)
            }
        }
    }

    fun loadDorleMex(request: GetCombateAFraudeRequest) {
        (requireSet(view, "view") as DorleMexActivity).showLoading(true)
        this.request = request
        this.requestType = RequestType.COMBATE_A_FRAUDE

        val localDisposables = disposables as DisposableContainer?
        val localInteractor = requireSet(interactor, "interactor") as DorleMexInteractor
        val presenterContext = requireSet(context, "context") as DorleMexActivity
        val errorMessage = ErrorMessages.generic()

        val api = ApiClientFactory(presenterContext, 4).build().create(CombateAFraudeApi::class.java)

        val map = HashMap<String, String>()

        // The tag fills the shared parameters first, so the checksum put next replaces any
        // checksum entry the fill wrote.
        RequestParams.fill("ws65", map)

        map["checksum"] = request.checksum

        val observer = api.getDorleMex(map)
            .subscribeOn(IoSchedulers.io)
            .observeOn(MainThreadSchedulers.main())
            .subscribe(
                ResultConsumer(localInteractor, this),
                ErrorConsumer(localInteractor, this, errorMessage, presenterContext)
            )
        localDisposables!!.add(observer)
    }

    /**
     * Same steps as loadDorleMex for the no-document endpoint, except one NoDocumentObserver takes
     * both results and errors, and subscribeWith returns that observer as the disposable.
     */
    fun loadNoDocument(request: GetNoDocumentRequest) {
        (requireSet(view, "view") as DorleMexActivity).showLoading(true)
        this.request = request
        this.requestType = RequestType.NO_DOCUMENT

        val localDisposables = disposables as DisposableContainer?
        val localInteractor = requireSet(interactor, "interactor") as DorleMexInteractor
        val presenterContext = requireSet(context, "context") as DorleMexActivity
        val errorMessage = ErrorMessages.generic()

        val api = ApiClientFactory(presenterContext, 4).build().create(NoDocumentApi::class.java)

        val map = HashMap<String, String>()

        RequestParams.fill("ws68", map)

        map["checksum"] = request.checksum

        val observer = api.getNoDocument(map)
            .subscribeOn(IoSchedulers.io)
            .observeOn(MainThreadSchedulers.main())
            .subscribeWith(NoDocumentObserver(localInteractor, this, errorMessage, presenterContext))
        localDisposables!!.add(observer)
    }

    /**
     * A 503 keeps loading on and starts session renewal instead of showing the error; any other
     * code, null included, hides loading and shows the error. Example: code 503 reaches
     * registerImei, code 401 reaches the activity's showError.
     */
    fun showError(strError: ErrorMessage) {
        val sessionHandler = sessionHandler as ViewPresenter?
        val requestCode = strError.message.code

        if (requestCode != null && requestCode == 503) {
            Log.w("DorleMexPresenter", "Erro 503: Tentando renovar sessão")
            (requireSet(view, "view") as DorleMexActivity).showLoading(true)

            val presenterContext = requireSet(context, "context") as DorleMexActivity
            // Both fields are set before registerImei so the handler can call back onSessionResult
            // or onSessionFailure on this presenter.
            sessionHandler!!.context = presenterContext
            sessionHandler.view = this

            // In the presenter role root holds the AppPreferenceHelper whose IMEI is sent for
            // renewal.
            sessionHandler.registerImei((requireSet(root, "appPreferenceHelper") as AppPreferenceHelper).imei)
        } else {
            (requireSet(view, "view") as DorleMexActivity).showLoading(false)
            (requireSet(view, "view") as DorleMexActivity).showError(strError)
        }
    }

    fun showSessionError(message: String?) {
        (requireSet(view, "view") as DorleMexActivity).showLoading(false)
        val errorMessage = ErrorMessage(
            true,
            true,
            Message(
                "Erro de Sessão",
                message,
                code = 401
            )
        )
        (requireSet(view, "view") as DorleMexActivity).showError(errorMessage)
    }

    /**
     * On success the stored type picks the load to rerun, which shows loading and stores the same
     * request again; a null or unknown type only logs, leaving on the loading indicator that
     * showError turned on.
     */
    override fun onSessionResult(success: Boolean) {
        if (success) {
            when (requestType as RequestType?) {
                RequestType.COMBATE_A_FRAUDE -> loadDorleMex(request as GetCombateAFraudeRequest)
                RequestType.NO_DOCUMENT -> loadNoDocument(request as GetNoDocumentRequest)
                else -> Log.e("DorleMexPresenter", "Última requisição nula ou tipo desconhecido")
            }
        } else {
            showSessionError("Não foi possível recuperar a sessão.")
        }
    }

    override fun onSessionFailure(msg: String) {
        showSessionError(msg)
    }

    /**
     * A null root returns null; a root of the wrong layout class for the kind throws
     * ClassCastException.
     */
    override fun getRoot(): View? {
        return when (kind) {
            5 -> root as CoordinatorLayout?
            else -> root as ConstraintLayout?
        }
    }

    // Reading a slot that was never set fails the way an unset lateinit property does
    private fun requireSet(value: Any?, name: String): Any =
        value ?: throw UninitializedPropertyAccessException("lateinit property $name has not been initialized")
}
