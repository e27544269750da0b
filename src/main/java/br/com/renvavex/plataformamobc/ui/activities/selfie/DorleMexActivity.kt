package br.com.renvavex.plataformamobc.ui.activities.selfie

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import app.di2.InteractorModule
import app.selfie.presenter.DorleMexInteractor
import app.selfie.presenter.DorleMexPresenter
import base.MaskInputCallback
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.Layout
import br.com.renvavex.plataformamobc.data.models.LayoutCaf
import br.com.renvavex.plataformamobc.data.models.Message
import api.SelfieRequest
import config.ImageCacheConfig
import dispatch.Dispatcher
import io.caf.sdk.CafEvent
import preferences.AppPreferenceHelper
import presenters.SelfiePresenter
import selfie.GetCombateAFraudeRequest
import selfie.GetNoDocumentRequest
import util.WsParams

/**
 * The identity check: asks the server to start it (ws86), which starts the check's SDK; when the
 * SDK ends, a done check is reported (ws65) and a cancelled one shows what to do without the
 * document (ws68). An error goes back to the caller as the "error" extra.
 */
class DorleMexActivity : MaskInputCallback() {

    lateinit var preferences: AppPreferenceHelper
    lateinit var presenter: SelfiePresenter
    lateinit var dorleMexPresenter: DorleMexPresenter
    private lateinit var progress: ProgressBar

    var layoutCaf: LayoutCaf? = null
    var mobileToken = ""
    var personId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        progress = ProgressBar(this)
        setContentView(FrameLayout(this).apply { addView(progress) })
        preferences = InteractorModule().apply { appConfig = ImageCacheConfig(this@DorleMexActivity, false) }.build().provideCache()
        presenter = SelfiePresenter(Dispatcher(5))
        presenter.bindView(this)
        presenter.seventh = preferences
        dorleMexPresenter = DorleMexPresenter(DorleMexInteractor())
        dorleMexPresenter.view = this
        dorleMexPresenter.context = this
        dorleMexPresenter.root = preferences
        loadCredentials()
        presenter.sendRequest(SelfieRequest(checksumOf("ws86")))
    }

    /** The stored user's identity-check settings and credentials. */
    fun loadCredentials() {
        val selfieCaf = preferences.loggedUser?.selfieCaf
        layoutCaf = selfieCaf?.layoutCaf
        mobileToken = selfieCaf?.mobileToken.orEmpty()
        personId = selfieCaf?.personId.orEmpty()
    }

    fun showLoading(show: Boolean) {
        progress.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun showError(error: ErrorMessage) {
        setResult(Activity.RESULT_OK, Intent().putExtra("error", error))
        finish()
    }

    fun onCafResult(event: CafEvent) {
        when (event) {
            CafEvent.Success -> dorleMexPresenter.loadDorleMex(GetCombateAFraudeRequest(checksumOf("ws65")))
            CafEvent.Cancelled -> dorleMexPresenter.loadNoDocument(GetNoDocumentRequest(checksumOf("ws68")))
            is CafEvent.Failure -> showError(ErrorMessage(true, true, Message(getString(R.string.error_title), event.message)))
        }
    }

    /** The check was sent: the server's message goes back to the intro, which shows it. */
    fun onCheckSent(message: ErrorMessage?) {
        setResult(Activity.RESULT_OK, Intent().putExtra("error", message))
        finish()
    }

    fun openNoDocument(layout: Layout?) {
        startActivity(Intent(this, NoDocumentActivity::class.java).putExtra("NO_DOCUMENT", layout))
        finish()
    }

    // A call's checksum: of its base parameters, the only ones these calls carry
    private fun checksumOf(code: String): String {
        val params = HashMap<String, String>()
        WsParams.addBaseParams(code, params)
        return WsParams.checksum(WsParams.concatValues(params))
    }
}
