/*
 * Runs the startup screen: it binds and styles the splash layout, wires two presenters to this
 * activity, registers the device and then moves on to the main, introduction or browser screen.
 * onCreate builds the binding, takes the interactor component's preference helper and presenters,
 * and starts registration through presenterSession only when a network is connected. The
 * presenters then call back into the view methods here: submitSessionData builds an AuthRequest
 * for presenterInfo.check, onInfoLoaded stores the result and posts a SplashTask, and onLoadFailed
 * retries or gives up. The dialog field, the main-thread handler and the shared retryCount tie
 * these callbacks together, and onPause clears both presenters' subscriptions.
 */
package br.com.renvavex.plataformamobc.ui.activities.splash

import actions.DialogClickListener
import alerts.AlertDialogBuilder
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import base.MaskInputCallback
import bindings.ScreenBinding
import br.com.renvavex.plataformamobc.PlataformaMobcApplication
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.ScreenRedirect
import br.com.renvavex.plataformamobc.data.models.response.InfoResponse
import br.com.renvavex.plataformamobc.ui.activities.introduction.IntroductionActivity
import br.com.renvavex.plataformamobc.ui.activities.main.MainActivity
import br.com.renvavex.plataformamobc.ui.activities.webview.BrowserActivity
import com.dorlemex.documentdetector.controller.utils.AppContextHolder
import com.google.firebase.messaging.FirebaseMessaging
import config.ImageCacheConfig
import app.core.ViewPresenter
import app.di2.InteractorModule
import errors.ErrorDismissListener
import app.flags.CommonUtils
import imaging.ImageTinter
import info.InfoPresenter
import java.lang.reflect.Type
import messaging.MessageListener
import messaging.SessionObservable
import navigation.InfoListener
import navigation.NavigationListener
import preferences.AppPreferenceHelper
import preferences.TopicTypeToken
import reactive.DisposableBag
import refund.RefundBuilder
import requests.AuthRequest
import splash.SessionView
import splash.SplashTask
import splash.TopicListener
import app.errors.Analytics
import app.errors.AppDialogs
import utils.ErrorMessages
import utils.SessionFlags
import views.ViewBinder

@SuppressLint("CustomSplashScreen")
class SplashActivity : MaskInputCallback(), MessageListener, SessionView, NavigationListener, InfoListener {
    /**
     * Holds the last dialog that was built, whether it was shown or not; showError, onLoadFailed
     * and onResume all overwrite it.
     */
    var dialog: AlertDialogBuilder? = null
    lateinit var presenterSession: ViewPresenter
    lateinit var presenterInfo: InfoPresenter
    lateinit var appPreferenceHelper: AppPreferenceHelper
    lateinit var binding: ScreenBinding
    /**
     * Bound to the main looper, so tasks posted from onInfoLoaded run on the UI thread even if the
     * callback comes from elsewhere.
     */
    val handler = Handler(Looper.getMainLooper())

    override fun openMainScreen() {
        // finish() after starting the main screen takes the splash out of the back stack, so Back
        // does not return here.
        startScreen(MainActivity::class.java)
        finish()
    }

    override fun openIntroduction() {
        val intentActivity = Intent(this, IntroductionActivity::class.java)
        // Wipes the stored user name, token, email, topics and favorites before the introduction
        // opens, so it starts with no leftover session.
        appPreferenceHelper.userName = ""
        appPreferenceHelper.token = null
        appPreferenceHelper.userEmail = ""
        appPreferenceHelper.topics = ArrayList()
        appPreferenceHelper.favorites = ArrayList()
        // NEW_TASK with CLEAR_TASK ends the current task, this activity included, which is why no
        // finish() call follows.
        intentActivity.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intentActivity)
    }

    override fun showError(error: ErrorMessage) {
        dialog = AppDialogs.createErrorDialog(this, error, ErrorDismissListener(this, 2))
        // A dialog built while the window has no focus is only kept in the dialog field; nothing
        // in this class shows it later.
        if (hasWindowFocus()) {
            dialog?.show()
        }
    }

    override fun setLoading(visible: Boolean) {
        // Every visible branch ends with the progress bar VISIBLE; the flag checks only decide
        // whether its indeterminate drawable is first tinted white with SRC_IN, which happens just
        // for isSaoPaulo or isZaeFozDoIguacu.
        if (visible) {
            if (CommonUtils.isBikeNiteroi || CommonUtils.isBicicletar || CommonUtils.isBikebh
                || CommonUtils.isBikeSantos || CommonUtils.isBikeVitoria || CommonUtils.isBikes
                || CommonUtils.isUfjf
            ) {
                (binding.progressBar as ProgressBar).visibility = View.VISIBLE
            } else if (CommonUtils.isSaoPaulo || CommonUtils.isZaeFozDoIguacu) {
                (binding.progressBar as ProgressBar).getIndeterminateDrawable().setColorFilter(
                    BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        android.graphics.Color.WHITE,
                        BlendModeCompat.SRC_IN
                    )
                )
                (binding.progressBar as ProgressBar).visibility = View.VISIBLE
            } else {
                (binding.progressBar as ProgressBar).visibility = View.VISIBLE
            }
        } else {
            (binding.progressBar as ProgressBar).visibility = View.INVISIBLE
        }
    }

    override fun onInfoLoaded(infoResponse: InfoResponse) {
        appPreferenceHelper.saveInfo(infoResponse)
        // Reads back the topic list as JSON, with "[]" as the fallback so a missing key parses to
        // an empty list, not to null.
        val json = appPreferenceHelper.preferences.getString("PREF_KEY_TOPIC", "[]")
        val type: Type = TopicTypeToken().type
        val topics: ArrayList<*>? = appPreferenceHelper.gson.fromJson(json, type)
        if (topics != null) {
            topics.forEach {
                val topic = it as String
                // Runs the FirebaseMessaging chain once per stored topic, each time with its own
                // TopicListener built from that topic string.
                FirebaseMessaging.c().h.i(TopicListener(topic, 4)).a(TopicListener(topic, 0))
            }
        }
        // The two literals differ, so this test is false and cityName is always set from the
        // configuration's defaultName.
        if ("recife" == "saojosedoscampos")
            appPreferenceHelper.cityName = infoResponse.data?.configuration?.cityName
        else
            appPreferenceHelper.cityName = infoResponse.data?.configuration?.defaultName
        val task = SplashTask(this, 1)
        // Waits 1000 ms before the SplashTask runs, so the splash stays on screen for at least
        // that long after info loads.
        handler.postDelayed(task, 1000)
    }

    override fun onLoadFailed(message: String) {
        // Each failure starts a fresh SplashTask on a new thread until ten retries have run; for
        // example the first ten failures raise retryCount to 1 through 10, and the eleventh resets
        // it to 0 and shows the dialog.
        if (retryCount < 10) {
            retryCount++
            Thread(SplashTask(this, 0)).start()
        } else {
            retryCount = 0
            val icon: Drawable? = ContextCompat.getDrawable(this, R.drawable.ic_alert)
            val title = getString(R.string.error_title)
            val text = getString(R.string.load_failed_message)
            val positiveText = getString(R.string.close_app)
            val listener = DialogClickListener(this, 18)
            val builder = AlertDialogBuilder(this)
            builder.showIcon()
            builder.showTitle()
            builder.icon = icon
            builder.title = title
            builder.message = Html.fromHtml(text)
            builder.positiveText = positiveText
            builder.showMessage()
            builder.showPositiveButton()
            builder.positiveListener = listener
            // Both cancel flags are off, so the positive button with its DialogClickListener is
            // the only way out of this dialog.
            builder.cancelable = false
            builder.cancelOnTouchOutside = false
            dialog = builder

            if (hasWindowFocus()) {
                dialog?.show()
            }
        }
        (binding.tvStatus as TextView).text = getString(R.string.load_failed_status)
        (binding.tvStatus as TextView).visibility = View.VISIBLE
    }

    override fun openMainScreenAfterCheck() {
        startScreen(MainActivity::class.java)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request codes 110 and 113 both end in the main screen; any other result leaves the
        // splash open.
        if (requestCode == 110) {
            startScreen(MainActivity::class.java)
            finish()
        }
        if (requestCode == 113) {
            startScreen(MainActivity::class.java)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflates the layout and checks that every required child view is present
        val view = layoutInflater.inflate(R.layout.activity_splash, null, false)
        // id always holds the last ID looked up, so when the block returns null early, the
        // exception below names the first missing view; if ivLogo is absent, for example, id is
        // R.id.ivLogo.
        var id = R.id.guideline_top
        val inflated = run bind@{
            if (ViewBinder.findChildViewById<Guideline>(view, id) == null) return@bind null
            id = R.id.guideline_bottom
            if (ViewBinder.findChildViewById<Guideline>(view, id) == null) return@bind null
            id = R.id.guideline_start
            if (ViewBinder.findChildViewById<Guideline>(view, id) == null) return@bind null
            id = R.id.guideline_end
            if (ViewBinder.findChildViewById<Guideline>(view, id) == null) return@bind null
            id = R.id.guideline_middle
            if (ViewBinder.findChildViewById<Guideline>(view, id) == null) return@bind null
            id = R.id.ivBackground
            val ivBackground = ViewBinder.findChildViewById<AppCompatImageView>(view, id) ?: return@bind null
            id = R.id.ivLogo
            if (ViewBinder.findChildViewById<ImageView>(view, id) == null) return@bind null
            id = R.id.ivBottom
            val ivBottom = ViewBinder.findChildViewById<ImageView>(view, id) ?: return@bind null
            id = R.id.ivTop
            val ivTop = ViewBinder.findChildViewById<ImageView>(view, id) ?: return@bind null
            id = R.id.ivLogoSecondary
            if (ViewBinder.findChildViewById<ImageView>(view, id) == null) return@bind null
            id = R.id.ivMiddle
            val ivMiddle = ViewBinder.findChildViewById<ImageView>(view, id) ?: return@bind null
            id = R.id.ivPartner
            if (ViewBinder.findChildViewById<ImageView>(view, id) == null) return@bind null
            id = R.id.ivPartnerSecondary
            if (ViewBinder.findChildViewById<ImageView>(view, id) == null) return@bind null
            id = R.id.progressBar
            val progressBar = ViewBinder.findChildViewById<ProgressBar>(view, id) ?: return@bind null
            // The root is cast to ConstraintLayout, so changing the root type of activity_splash
            // makes this line throw ClassCastException.
            val layout = view as ConstraintLayout
            id = R.id.tvPhone
            val tvPhone = ViewBinder.findChildViewById<TextView>(view, id) ?: return@bind null
            id = R.id.tvStatus
            val tvStatus = ViewBinder.findChildViewById<TextView>(view, id) ?: return@bind null
            ScreenBinding(layout, ivBackground, ivBottom, ivTop, ivMiddle, progressBar, tvPhone, tvStatus, 8)
        }
        // Failing fast here keeps every later binding access in this class from meeting a view
        // that is not there.
        if (inflated == null) {
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        binding = inflated

        setContentView(view)

        // The component supplies the preference helper and both presenters, so it must be built
        // before any presenter or preference access below.
        val builder = InteractorModule()
        builder.infoModule = RefundBuilder()
        builder.appConfig = ImageCacheConfig(this, false)
        val component = builder.build()

        presenterSession = CommonUtils.createDefaultPolicy(component.infoModule!!)
        val defaultInfoPresenter = InfoPresenter(11)
        defaultInfoPresenter.subscriptions = DisposableBag(0)
        presenterInfo = defaultInfoPresenter
        appPreferenceHelper = component.provideCache()

        val infoPresenter = component.provideInfoInteractor()
        // This replaces the InfoPresenter made just above, so the component's interactor is the
        // one given the view and context.
        presenterInfo = infoPresenter
        presenterSession.view = this
        presenterSession.context = this

        presenterInfo.view = this
        presenterInfo.context = this

        // The device identifier is read once and stored; later launches reuse the stored value and
        // only copy it into the application field.
        if (appPreferenceHelper.deviceId == "") {
            val imei: String = Analytics.getDeviceIdentifier(this)
            appPreferenceHelper.deviceId = imei
        }
        PlataformaMobcApplication.imei = appPreferenceHelper.deviceId

        setLoading(true)

        // The background gets the splash_background_tint color only when none of the listed
        // CommonUtils flags is set; any flagged build keeps the image's own colors.
        if (!(CommonUtils.isRecife || CommonUtils.isFortaleza || CommonUtils.isBikeNiteroi || CommonUtils.isBicicletar || CommonUtils.isBikebh || CommonUtils.isBikeSantos || CommonUtils.isBikeVitoria || CommonUtils.isBikes || CommonUtils.isUfjf || CommonUtils.isSaoJoseDosCampos || CommonUtils.isBikeSjc || CommonUtils.isBikeSanja || CommonUtils.isBraganca || CommonUtils.isSaoPaulo || CommonUtils.isZaePelotas || CommonUtils.isZaePiracicaba || CommonUtils.isZaeFozDoIguacu || CommonUtils.isCrato || CommonUtils.isZaeBarbalha || CommonUtils.caruaru || CommonUtils.isCaraguatatuba || CommonUtils.isZaeSerra || CommonUtils.isPetrolina || CommonUtils.isZaeAracaju || CommonUtils.isZaeBarretos || CommonUtils.isZaePalmares || CommonUtils.isZaeCamacari || CommonUtils.isZaeBarueri || CommonUtils.isIntegraUfrj)) {
            ImageTinter.tint(binding.ivBackground as AppCompatImageView, ContextCompat.getColor(this, R.color.splash_background_tint))
        }

        (binding.ivTop as ImageView).visibility =
            if (CommonUtils.isRecife || CommonUtils.isPelotas || CommonUtils.isRiobranco || CommonUtils.isMobfacil || CommonUtils.isSantos ||
                CommonUtils.isCuritiba || CommonUtils.isBraganca || CommonUtils.isBikebh
            ) View.VISIBLE else View.GONE

        if (CommonUtils.isBikebh) {
            val params: ConstraintLayout.LayoutParams =
                (binding.ivTop as ImageView).layoutParams as ConstraintLayout.LayoutParams
            params.width = ConstraintLayout.LayoutParams.MATCH_PARENT
            // Margins are converted from dp by hand using the system display density; at a density
            // of 3.0, 16 dp becomes 48 px and the 170 dp top margin becomes 510 px.
            params.setMargins(
                (Resources.getSystem().displayMetrics.density * 16).toInt(),
                (170 * Resources.getSystem().displayMetrics.density).toInt(),
                (16 * Resources.getSystem().displayMetrics.density).toInt(),
                0
            )
        }

        (binding.ivMiddle as ImageView).visibility =
            if (CommonUtils.isPesqueira || CommonUtils.isRiobranco || "recife" == "saopaulo" || CommonUtils.isCuritiba ||
                CommonUtils.isRecife || CommonUtils.isSantos || CommonUtils.isPelotas || CommonUtils.isIntegraUfrj || CommonUtils.isCuritiba || CommonUtils.isMobfacil || CommonUtils.isBikebh
            ) View.VISIBLE else View.GONE
        if (CommonUtils.isIntegraUfrj) {
            val params: ConstraintLayout.LayoutParams =
                (binding.ivMiddle as ImageView).layoutParams as ConstraintLayout.LayoutParams
            // Sets the middle image to a 280 dp square with a 30 dp top margin, using the same
            // density conversion.
            params.height = (Resources.getSystem().displayMetrics.density * 280).toInt()
            params.width = (280 * Resources.getSystem().displayMetrics.density).toInt()
            params.topMargin = (30 * Resources.getSystem().displayMetrics.density).toInt()
        }

        (binding.ivBottom as ImageView).visibility =
            if (CommonUtils.isRecife || CommonUtils.isRiobranco || CommonUtils.isSantos) View.VISIBLE else View.GONE

        // A missing or empty PREF_KEY_PHONE hides the phone line; otherwise the number is shown
        // through the phone_format string.
        if (appPreferenceHelper.preferences.getString("PREF_KEY_PHONE", "").toString() == "") {
            (binding.tvPhone as TextView).visibility = View.GONE
        } else {
            (binding.tvPhone as TextView).visibility = View.VISIBLE
            (binding.tvPhone as TextView).text = getString(
                R.string.phone_format,
                appPreferenceHelper.preferences.getString("PREF_KEY_PHONE", "").toString()
            )
        }

        // Registration starts only with an active connected network; when there is none, or the
        // check throws, the no_connection status is shown and nothing is sent.
        try {
            val connectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetworkInfo
            if (activeNetwork != null && activeNetwork.isConnected) {
                // The subscription goes into the presenter's DisposableBag so that onPause can
                // dispose of it through clearSubscriptions.
                val observable: SessionObservable = presenterSession.registerImei(appPreferenceHelper.deviceId)
                (presenterSession.subscriptions as DisposableBag).add(observable)
            } else {
                (binding.tvStatus as TextView).visibility = View.VISIBLE
                (binding.tvStatus as TextView).text = getString(R.string.no_connection)
            }
        } catch (e: Exception) {
            (binding.tvStatus as TextView).visibility = View.VISIBLE
            (binding.tvStatus as TextView).text = getString(R.string.no_connection)
        }

        val bundle = intent.extras
        // Without extras, an empty ScreenRedirect is used, and its type then matches "WEBVIEW"
        // only if that default sets it so.
        val screenRedirect =
            if (bundle != null)
                ScreenRedirect(
                    bundle.getString("type"),
                    bundle.getString("redirect")
                )
            else
                ScreenRedirect()

        // A WEBVIEW redirect opens the browser with the URL in a new, cleared task; the device
        // registration started above has already been launched by then.
        if (screenRedirect.type == "WEBVIEW") {
            val bundle = Bundle()
            bundle.putString("url", screenRedirect.url)
            startScreenWithBundle(
                BrowserActivity::class.java,
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK,
                bundle
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // Both presenters drop their subscriptions when the screen pauses, so no callback from an
        // earlier request reaches the activity while it is in the background.
        presenterSession.clearSubscriptions()
        (presenterInfo.subscriptions as DisposableBag).clear()
    }

    override fun onResume() {
        super.onResume()
        // The connection dialog is rebuilt on every resume while offline and shown only when the
        // window has focus.
        if (!AppDialogs.isNetworkConnected(this)) {
            dialog = AppDialogs.createConnectionDialog(this)
            if (hasWindowFocus()) {
                dialog?.show()
            }
        }
    }

    override fun submitSessionData(visible: Boolean) {
        // With visible false, the method does nothing.
        if (visible) {
            val main = appPreferenceHelper.getKmlMain()?.name ?: ""
            val secondary = appPreferenceHelper.getKmlSecondary()?.url ?: ""
            val email = appPreferenceHelper.getUser()?.email ?: ""
            var authRequest = AuthRequest()
            // Without a stored Firebase token, the request carries empty strings for the CPF and
            // token fields, and firebaseEnabled is cleared.
            if (appPreferenceHelper.firebaseToken.isEmpty()) {
                SessionFlags.firebaseEnabled = false
                authRequest =
                    AuthRequest(main, secondary, "", email, "")
            } else {
                SessionFlags.firebaseEnabled = true
                // Copies the Firebase token stored in the "mobc" preferences into the helper
                if (AppContextHolder.context == null) {
                    throw IllegalStateException("Configure a classe de Application no AndroidManifest.xml")
                }
                val context: Context = AppContextHolder.context!!
                val sharedPreferences = context.applicationContext.getSharedPreferences("mobc", 0)
                val storedFirebaseToken = sharedPreferences.getString("firebaseToken", "")!!
                // The helper's token is replaced only by a non-empty value from the "mobc"
                // preferences, so an empty stored value keeps the token already held.
                if (storedFirebaseToken.length > 0) {
                    if (AppContextHolder.context == null) {
                        throw IllegalStateException("Configure a classe de Application no AndroidManifest.xml")
                    }
                    val tokenContext: Context = AppContextHolder.context!!
                    val tokenPreferences = tokenContext.applicationContext.getSharedPreferences("mobc", 0)
                    val storedToken = tokenPreferences.getString("firebaseToken", "")!!
                    appPreferenceHelper.firebaseToken = storedToken
                }
                authRequest =
                    AuthRequest(main, secondary, appPreferenceHelper.cpf, email, appPreferenceHelper.firebaseToken)
            }
            try {
                val connectivityManager =
                    getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = connectivityManager.activeNetworkInfo
                // On a connected network the check is sent and the method returns; when the
                // network is missing the method ends silently, with no error and no retry.
                if (activeNetwork != null && activeNetwork.isConnected) {
                    presenterInfo.check(authRequest)
                    return
                }
            } catch (e: Exception) {
                // Any exception while checking connectivity is logged and reported with an empty
                // error message, and no check is sent.
                Log.e("Plataforma", "Error: ", e)
                showError(ErrorMessages.createEmptyErrorMessage(this))
                return
            }
        }
    }

    companion object {
        /**
         * Kept in the companion object, so the count is shared by every SplashActivity instance in
         * the process and survives a recreated activity until onLoadFailed resets it.
         */
        var retryCount: Int = 0
    }
}
