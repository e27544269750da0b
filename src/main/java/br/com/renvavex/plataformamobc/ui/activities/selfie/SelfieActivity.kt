/*
 * Presents the selfie intro screen, filling its image, title, description, button label and
 * secondary text from the layout nested in the logged user, reached through selfieCaf and
 * layoutCaf. onCreate binds the views, builds the injection component to get the preference
 * helper, binds a SelfiePresenter to this activity, then sets up the toolbar and content. A
 * non-empty link opens the browser for a result right away. Taps on the button and on the
 * secondary text go to SelfieClickListener with indices 0 and 1. onActivityResult shows an error
 * dialog for any returned ErrorMessage and, when the browser returns OK, moves on to MainActivity.
 */
package br.com.renvavex.plataformamobc.ui.activities.selfie

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LayoutHolder
import androidx.viewbinding.ViewBindings
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.ui.activities.main.MainActivity
import br.com.renvavex.plataformamobc.ui.activities.webview.BrowserActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.squareup.picasso.Picasso
import app.errors.AlertCallback
import app.errors.AnimationStateCache
import app.selfie.presenter.ResultCallback
import app.selfie.presenter.SelfieBinding
import app.selfie.presenter.SelfieClickListener
import app.di2.InteractorModule
import base.MaskInputCallback
import config.ImageCacheConfig
import dispatch.Dispatcher
import preferences.AppPreferenceHelper
import presenters.SelfiePresenter

class SelfieActivity : MaskInputCallback() {

    /**
     * Ends up holding the Dispatcher-backed presenter, which is then bound to this activity.
     */
    lateinit var presenter: SelfiePresenter
    private lateinit var binding: SelfieBinding
    /**
     * Source of the logged user whose nested layout drives every text on screen; it must be
     * assigned before that read in onCreate.
     */
    lateinit var appPreferenceHelper: AppPreferenceHelper
    /**
     * True only when the caller passes EXTRA_IS_ORIGIN as true; stays false when the extra is
     * missing.
     */
    var isOrigin = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated detached; its root must be a ConstraintLayout for the later cast.
        val rootView = layoutInflater.inflate(R.layout.selfie, null, false)

        // Falha como o ViewBinding quando falta uma view obrigatória no layout
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        // Lookups whose result is discarded only check that the view exists; any missing ID aborts
        // creation with its resource name.
        ViewBindings.findChildViewById<AppBarLayout>(rootView, R.id.appBar) ?: missingView(R.id.appBar)
        val button = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.btnStart) ?: missingView(R.id.btnStart)
        ViewBindings.findChildViewById<ConstraintLayout>(rootView, R.id.content) ?: missingView(R.id.content)
        val headerImage = ViewBindings.findChildViewById<ImageView>(rootView, R.id.ivImage) ?: missingView(R.id.ivImage)
        ViewBindings.findChildViewById<ProgressBar>(rootView, R.id.progressBar) ?: missingView(R.id.progressBar)
        val progressView = ViewBindings.findChildViewById<View>(rootView, R.id.loading) ?: missingView(R.id.loading)
        // Unlike the other lookups, the loading view is wrapped, and the wrapper is what
        // SelfieBinding receives.
        val progressBinding = LayoutHolder.bindLoading(progressView)
        ViewBindings.findChildViewById<ScrollView>(rootView, R.id.scrollView) ?: missingView(R.id.scrollView)
        val toolbar = ViewBindings.findChildViewById<Toolbar>(rootView, R.id.toolbar) ?: missingView(R.id.toolbar)
        val descriptionText = ViewBindings.findChildViewById<TextView>(rootView, R.id.txtDescription) ?: missingView(R.id.txtDescription)
        val titleText = ViewBindings.findChildViewById<TextView>(rootView, R.id.txtTitle) ?: missingView(R.id.txtTitle)
        val actionText = ViewBindings.findChildViewById<TextView>(rootView, R.id.txtErrorMessage) ?: missingView(R.id.txtErrorMessage)
        val root = rootView as ConstraintLayout
        binding = SelfieBinding(root, button, headerImage, progressBinding, toolbar, descriptionText, titleText, actionText, 7)
        setContentView(root)

        // Monta o componente e injeta as dependências
        val component = InteractorModule().apply { appConfig = ImageCacheConfig(this@SelfieActivity, false) }.build()
        presenter = SelfiePresenter(7)
        // The preference helper comes from the component built just above, so building must happen
        // first.
        appPreferenceHelper = component.provideCache()
        val selfiePresenter = SelfiePresenter(Dispatcher(5))
        component.provideCache()
        presenter = selfiePresenter

        // Binds this activity to the presenter before any click listener is attached.
        presenter.bindView(this)

        // Configura o Toolbar
        setSupportActionBar(binding.toolbar as Toolbar)

        // Any link in this chain may be null; a null anywhere leaves layout null, so every text
        // below becomes empty and the button stays visible.
        val loggedUser = appPreferenceHelper.loggedUser
        val selfieCaf = loggedUser?.selfieCaf
        val layoutCaf = selfieCaf?.layoutCaf
        val layout = layoutCaf?.layout

        // When EXTRA_IS_ORIGIN is present the up arrow is not enabled here; without it, up is
        // shown and handled in onOptionsItemSelected.
        if (intent.hasExtra(AnimationStateCache.EXTRA_IS_ORIGIN)) {
            isOrigin = intent.getBooleanExtra(AnimationStateCache.EXTRA_IS_ORIGIN, false)
            supportActionBar?.setDisplayShowTitleEnabled(false)
        } else {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowTitleEnabled(false)
        }

        // A null title keeps the existing activity title; the toolbar hides titles either way.
        layout?.title?.let {
            title = it
        }

        // A null or empty imageUrl skips Picasso; exceptions thrown synchronously by load are
        // swallowed.
        val imageUrl: String = layout?.imageUrl ?: ""
        if (imageUrl.isNotEmpty()) {
            try {
                Picasso.get().load(imageUrl).into(binding.ivImage as ImageView)
            } catch (e: Exception) {
            }
        }
        (binding.txtTitle as TextView).text = layout?.title ?: ""
        (binding.txtDescription as TextView).text = layout?.description ?: ""
        (binding.viewBtnAccept as MaterialButton).text = layout?.buttonLabel ?: ""
        (binding.txtErrorMessage as TextView).text = layout?.buttonText ?: ""
        // O botão só some quando o rótulo vem vazio
        (binding.viewBtnAccept as MaterialButton).visibility =
            if (layout?.buttonLabel?.isEmpty() == true) View.GONE else View.VISIBLE

        // Abre o navegador quando o layout tem link
        if (!layout?.link.isNullOrEmpty()) {
            // The result of this request is handled in onActivityResult, where RESULT_OK leads to
            // MainActivity.
            val args = Bundle().apply {
                putString("url", layout?.link)
            }
            openActivityForResult(BrowserActivity::class.java, AnimationStateCache.REQUEST_CODE_BROWSER, args)
        }

        (binding.viewBtnAccept as MaterialButton).setOnClickListener(SelfieClickListener(0, this))

        (binding.txtErrorMessage as TextView).setOnClickListener(SelfieClickListener(1, this))
    }

    /**
     * The two checks are independent: for example, an OK browser result carrying an "error" extra
     * shows the dialog and then still opens MainActivity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Mostra o erro devolvido pela tela chamada
        if (resultCode == Activity.RESULT_OK && data != null) {
            // A missing "error" extra yields null, so no dialog is built; the dialog's callback
            // receives the request code and this activity.
            data.getParcelableExtra<ErrorMessage>("error")?.let {
                AlertCallback.createErrorDialog(
                        this,
                        it,
                        ResultCallback(requestCode, this)
                )
            }?.show()
        }

        if (resultCode == Activity.RESULT_OK && requestCode == AnimationStateCache.REQUEST_CODE_BROWSER) {
            // finishAffinity then finishes this activity and those below it with the same
            // affinity, so going back from MainActivity does not return here.
            openActivity(MainActivity::class.java)
            finishAffinity()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow closes this screen; other items go to the superclass.
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
