/*
 * Shows a searchable list of the countries stored in app preferences and returns the tapped one to
 * the calling activity. The search field and list are checked and bound first. The adapter then
 * starts empty and is filled with all stored countries if there are any. Each text change filters
 * the stored list again, and a tap sets the chosen Country as the result and closes the screen.
 */
package br.com.renvavex.plataformamobc.ui.activities.createaccount

import adapters.FlagAdapter
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LayoutHolder
import androidx.recyclerview.widget.RecyclerView
import base.ClientActivity
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.Country
import di.AppComponent
import extensions.configure
import modules.ImageCacheConfig
import views.ViewBinder

class FlagActivity : ClientActivity(){

    lateinit var flagAdapter: FlagAdapter

    lateinit var binding: LayoutHolder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(R.layout.activity_flag, null, false)

        // Every required child view must exist; the first missing one is reported by its resource name
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val edtSearch = ViewBinder.findChildViewById<AppCompatEditText>(view, R.id.edtSearch)
            ?: throw missingView(R.id.edtSearch)
        val rvFlags = ViewBinder.findChildViewById<RecyclerView>(view, R.id.rvFlags)
            ?: throw missingView(R.id.rvFlags)

        val layout = view as ConstraintLayout
        binding = LayoutHolder(layout, edtSearch, rvFlags, 3)
        setContentView(layout)

        val component = AppComponent().apply {
            appModule = ImageCacheConfig(this@FlagActivity, false)
        }.build()
        val appPreferenceHelper = component.provideCache()
        // This may be null. In that case the list stays empty, and every search also yields
        // nothing, because the filter runs on orEmpty().
        val countries = appPreferenceHelper.countries()
        // The adapter starts with an empty list and gets its items only through setItems, both
        // below and on each search.
        flagAdapter = FlagAdapter(this, arrayListOf(), this::onClickAdapter)

        (binding.d as RecyclerView).configure()
        (binding.d as RecyclerView).setHasFixedSize(true)
        (binding.d as RecyclerView).adapter = flagAdapter

        (binding.c as AppCompatEditText).apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Matching ignores case, so typing bra keeps Brazil. Clearing the field matches
                // every name, because any string contains the empty string. Countries with a null
                // name appear only then.
                override fun afterTextChanged(s: Editable?) {
                    // The list shows the stored countries whose name holds the text typed.
                    flagAdapter.setItems(countries.orEmpty().filter { it.name.orEmpty().contains(s.toString(), true) })
                }
            })
        }

        if (countries != null) {
            flagAdapter.setItems(countries)
        }
    }

    private fun onClickAdapter(position: Int, country: Country) {
        // The caller receives the tapped Country under the extra key country, with RESULT_OK. The
        // position is not used.
        setResult(RESULT_OK, Intent().putExtra("country", country))
        finish()
    }
}
