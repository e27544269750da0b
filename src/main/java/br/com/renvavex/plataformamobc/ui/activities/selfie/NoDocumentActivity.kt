/*
 * Shows a confirmation screen whose image, title, description and button text come from a Layout
 * passed under the "NO_DOCUMENT" extra. If that extra is absent or null, an empty Layout is used
 * instead. onCreate first looks up every required child view, throwing if any is missing, and only
 * then builds the binding and calls setContentView. If the Layout carries a non-empty link, the
 * browser screen is launched for a result right away during creation. The accept button and the
 * toolbar's up arrow both just finish the activity.
 */
package br.com.renvavex.plataformamobc.ui.activities.selfie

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
import br.com.renvavex.plataformamobc.data.models.Layout
import br.com.renvavex.plataformamobc.ui.activities.webview.BrowserActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.squareup.picasso.Picasso
import app.errors.AnimationStateCache
import app.di2.InteractorModule
import base.MaskInputCallback
import bindings.ConfirmationBinding
import config.ImageCacheConfig

class NoDocumentActivity : MaskInputCallback() {

    /**
     * Assigned once in onCreate before setContentView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ConfirmationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated detached, so setContentView is what attaches it; its root must be a
        // ConstraintLayout or the later cast fails.
        val rootView = layoutInflater.inflate(R.layout.confirmation, null, false)

        // Falha como o ViewBinding quando falta uma view obrigatória no layout
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))

        // Lookups whose result is discarded only check that the view exists; for example, a layout
        // without btnAccept throws NullPointerException naming that resource.
        ViewBindings.findChildViewById<AppBarLayout>(rootView, R.id.appBar) ?: missingView(R.id.appBar)
        val button = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.btnAccept) ?: missingView(R.id.btnAccept)
        ViewBindings.findChildViewById<ConstraintLayout>(rootView, R.id.content) ?: missingView(R.id.content)
        val headerImage = ViewBindings.findChildViewById<ImageView>(rootView, R.id.ivImage) ?: missingView(R.id.ivImage)
        ViewBindings.findChildViewById<ProgressBar>(rootView, R.id.progressBar) ?: missingView(R.id.progressBar)
        val progressView = ViewBindings.findChildViewById<View>(rootView, R.id.loading) ?: missingView(R.id.loading)
        LayoutHolder.bindLoading(progressView)
        ViewBindings.findChildViewById<ScrollView>(rootView, R.id.scrollView) ?: missingView(R.id.scrollView)
        val toolbar = ViewBindings.findChildViewById<Toolbar>(rootView, R.id.toolbar) ?: missingView(R.id.toolbar)
        val descriptionText = ViewBindings.findChildViewById<TextView>(rootView, R.id.txtDescription) ?: missingView(R.id.txtDescription)
        val titleText = ViewBindings.findChildViewById<TextView>(rootView, R.id.txtTitle) ?: missingView(R.id.txtTitle)
        val root = rootView as ConstraintLayout
        binding = ConfirmationBinding(root, button, headerImage, toolbar, descriptionText, titleText, 5)
        setContentView(root)

        // Monta o componente de injeção
        InteractorModule().apply { appConfig = ImageCacheConfig(this@NoDocumentActivity, false) }.build()

        // Configura o Toolbar
        setSupportActionBar(binding.toolbar as Toolbar)
        // Enables the up arrow, whose press arrives in onOptionsItemSelected as android.R.id.home.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // Recupera o objeto Layout do Intent
        val layout = if (intent.hasExtra("NO_DOCUMENT")) {
            // A present but null extra also falls back to an empty Layout, so the fields below
            // always read from a non-null object.
            intent.extras?.getParcelable<Layout>("NO_DOCUMENT") ?: Layout()
        } else {
            Layout()
        }

        // Carrega a imagem com tratamento para a string diretamente
        val imageUrl: String = layout.imageUrl ?: "" // Evita expor o valor nulo
        // A null or empty imageUrl skips Picasso entirely; exceptions thrown synchronously by load
        // are swallowed and the image view keeps its layout content.
        if (imageUrl.isNotEmpty()) {
            try {
                Picasso.get().load(imageUrl).into(binding.ivImage as ImageView)
            } catch (e: Exception) {
            }
        }
        (binding.txtTitle as TextView).text = layout.title ?: ""
        (binding.txtDescription as TextView).text = layout.description ?: ""
        (binding.viewBtnAccept as MaterialButton).text = layout.buttonText ?: ""

        // Abre o navegador quando o layout tem link
        if (!layout.link.isNullOrEmpty()) {
            // The link is passed under the key "url"; since this runs inside onCreate, the browser
            // opens on top of this screen as soon as it is created.
            val args = Bundle().apply {
                putString("url", layout.link)
            }
            openActivityForResult(BrowserActivity::class.java, AnimationStateCache.REQUEST_CODE_BROWSER, args)
        }

        (binding.viewBtnAccept as MaterialButton).setOnClickListener {
            // Accepting closes the screen without setting a result for the caller.
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up arrow closes the screen just like the accept button; other items go to the
        // superclass.
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
