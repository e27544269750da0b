/*
 * Lists the user's irregularities and lets each be appealed or cancelled. onCreate builds the
 * FarePresenter and the preference helper from InteractorModule, sets this activity as the
 * presenter's view and loads the list; a swipe loads it again. The presenter answers through
 * onIrregularityResponse. It replaces the list when the answer holds data.irregularities and
 * otherwise loads again. showLoading(false) posts work to the swipe layout, and errors open an
 * error dialog.
 */
package br.com.renvavex.plataformamobc.ui.activities.irregularity

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.core.TaskRunnable
import app.di2.InteractorModule
import app.errors.AppDialogs
import base.BaseActivity
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import com.google.gson.JsonObject
import config.ImageCacheConfig
import fare.FarePresenter
import irregularity.IrregularityView
import irregularityapi.IrregularityListRequest
import irregularityapi.IrregularityRequest
import preferences.AppPreferenceHelper

/** The irregularity history: the user's irregularities (ws54); a tap offers the appeal (ws72) or the cancel (ws69). */
class IrregularityHistoryActivity : BaseActivity(), IrregularityView {
    lateinit var binding: Binding
    lateinit var presenter: FarePresenter
    lateinit var appPreferenceHelper: AppPreferenceHelper

    /** The irregularities shown, as the server sent them. */
    val irregularities = ArrayList<JsonObject>()

    class Binding(val swipeRefresh: SwipeRefreshLayout, val list: ListView)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter and the preference helper come from the same built component.
        val component = InteractorModule().apply { appConfig = ImageCacheConfig(this@IrregularityHistoryActivity, false) }.build()
        appPreferenceHelper = component.provideCache()
        presenter = component.provideIrregularityInteractor()
        // view and context are set before the first load, so the presenter can call back into this
        // screen.
        presenter.view = this
        presenter.context = this
        val list = ListView(this)
        binding = Binding(SwipeRefreshLayout(this).apply { addView(list) }, list)
        setContentView(binding.swipeRefresh)
        binding.swipeRefresh.setOnRefreshListener { load() }
        // Positions match irregularities because the adapter is built from that list in order.
        list.setOnItemClickListener { _, _, position, _ -> choose(irregularities[position]) }
        load()
    }

    private fun load() =
        presenter.listIrregularities(IrregularityListRequest(appPreferenceHelper.getUserToken(), appPreferenceHelper.getUserId()))

    private fun choose(irregularity: JsonObject) {
        // Every action request carries the user's token, the user's id and the entry's id.
        val request = IrregularityRequest(appPreferenceHelper.getUserToken(), appPreferenceHelper.getUserId(), irregularity["id"].asString)
        // If the plate is missing, ?.asString gives a null title.
        AlertDialog.Builder(this).setTitle(irregularity["plate"]?.asString)
            .setPositiveButton(R.string.irregularity_appeal) { _, _ -> presenter.appealIrregularity(request) }
            .setNegativeButton(R.string.irregularity_cancel) { _, _ -> presenter.cancelIrregularity(request) }
            .show()
    }

    /** The list's answer fills the list; an appeal's or cancel's answer loads it again. */
    override fun onIrregularityResponse(response: JsonObject) {
        // An answer without data.irregularities, such as an appeal's or cancel's answer, triggers
        // a fresh load instead of clearing the list.
        val list = response.getAsJsonObject("data")?.getAsJsonArray("irregularities") ?: return load()
        irregularities.clear()
        list.forEach { irregularities.add(it.asJsonObject) }
        // Each row is the plate and the value, and an appealed entry gets the appealed label after
        // a dash. Missing fields show as null.
        binding.list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, irregularities.map {
            "${it["plate"]?.asString} ${it["value"]?.asString}" + if (it["appealed"]?.asBoolean == true) " - ${getString(R.string.irregularity_appealed)}" else ""
        })
    }

    override fun showLoading(loading: Boolean) {
        // Only the end of loading posts work to the swipe layout; true is ignored.
        if (!loading) binding.swipeRefresh.post(TaskRunnable(this, 13))
    }

    override fun showError(error: ErrorMessage) {
        AppDialogs.createErrorDialog(this, error).show()
    }
}
