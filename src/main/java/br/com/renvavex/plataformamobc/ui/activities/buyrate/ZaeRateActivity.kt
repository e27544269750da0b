/*
 * Lets the user pick a parking rate and returns it to the caller. onCreate builds a vertical
 * column of views, fills the rates list through BuyRateAdapter with the stored rates and wires the
 * confirm button. onZaeRateClick is the exit: it puts the rate under Constants.EXTRA_RATE with
 * RESULT_OK and finishes, the same result MapBuyActivity gives. onEmptyRate shows a message for
 * the unselected case, and rotateArrow turns a section's arrow.
 */
package br.com.renvavex.plataformamobc.ui.activities.buyrate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.MaskInputCallback
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.Rate
import listadapters.BuyRateAdapter
import preferences.AppPreferenceHelper
import utils.Constants

/**
 * The parking rate purchase: the stored rates open above the payment section; the chosen rate (a
 * row, or the summary's confirm) is the screen's result, as in the rate picker.
 */
class ZaeRateActivity : MaskInputCallback() {
    lateinit var binding: Binding
    /**
     * Null until something sets it; while it is null the confirm button does nothing.
     */
    var selectedRate: Rate? = null
    var isRateExpanded = false
    var isPaymentExpanded = false

    /**
     * The views are attached top to bottom in this order: the selected rate and its arrow, the
     * hint, the rates, a divider, the payment header and its arrow, the options, a divider, the
     * summary and confirm.
     */
    class Binding(context: Context) {
        val tvSelectedRate = TextView(context)
        val tvArrowDownTax = TextView(context).apply { text = "▼" }
        val containerRates = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        val containerRatesHint = TextView(context)
        val containerPaymentHeader = TextView(context)
        val containerPaymentOptions = LinearLayout(context)
        val dividerRates = View(context)
        val dividerPayment = View(context)
        val tvArrowDownPay = TextView(context).apply { text = "▼" }
        val containerSummary = TextView(context)
        val btConfirm = Button(context)
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            listOf(tvSelectedRate, tvArrowDownTax, containerRatesHint, containerRates, dividerRates, containerPaymentHeader,
                tvArrowDownPay, containerPaymentOptions, dividerPayment, containerSummary, btConfirm).forEach { addView(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = Binding(this)
        // The adapter gets this activity and the stored rates; with no stored rates the list is
        // empty.
        binding.containerRates.adapter = BuyRateAdapter(this, AppPreferenceHelper(this).getRates()?.items.orEmpty())
        // Tapping confirm with no selection is silently ignored and does not call onEmptyRate.
        binding.btConfirm.setOnClickListener { selectedRate?.let { onZaeRateClick(binding.btConfirm, it) } }
        setContentView(binding.root)
    }

    fun onEmptyRate() {
        showMessage(this, getString(R.string.rate_not_selected))
    }

    /** Turns the arrow up while its section is open, down when closed. */
    fun rotateArrow(view: View, open: Boolean) {
        view.rotation = if (open) 180f else 0f
    }

    fun onZaeRateClick(view: View, rate: Rate) {
        setResult(Activity.RESULT_OK, Intent().putExtra(Constants.EXTRA_RATE, rate))
        finish()
    }
}
