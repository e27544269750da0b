/*
 * Offers a fixed set of credit values and forwards the chosen one to ConfirmBuyCreditsActivity.
 * onCreate wraps each entry of VALUES in a ValueTag with a price label and a description, and
 * hands the tags to CreditCalculator, whose adapter fills the list. The confirm button reads
 * calculator.selectedValue at tap time and passes it as a two-decimal string together with the PIX
 * method.
 */
package br.com.renvavex.plataformamobc.ui.activities.buycredits

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.MaskInputCallback
import br.com.renvavex.plataformamobc.R
import com.google.android.material.button.MaterialButton
import credits.CreditCalculator
import credits.ValueTag

/** Buying credits: the values to pick from as tags, the chosen value's texts and the confirm button. */
class BuyCreditsActivity : MaskInputCallback() {
    lateinit var binding: Binding
    lateinit var calculator: CreditCalculator
    val valueTags = ArrayList<ValueTag>()
    var selectedTag: ValueTag? = null

    /**
     * The title and subtitle start hidden and the confirm button disabled. Nothing in this class
     * shows them or enables the button.
     */
    class Binding(context: Context) {
        val rvValues = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        val tvValueTitle = TextView(context).apply { visibility = View.GONE }
        val tvValueSubtitle = TextView(context).apply { visibility = View.GONE }
        val btConfirmBuy = MaterialButton(context).apply { setText(R.string.buy_credits_confirm); isEnabled = false }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            listOf(rvValues, tvValueTitle, tvValueSubtitle, btConfirmBuy).forEach { addView(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = Binding(this)
        // For 10.0 the label is "R$ 10.00" and the description "Créditos de R$ 10.00". format uses
        // the default locale, so the decimal separator may be a comma.
        calculator = CreditCalculator(this, VALUES.map { ValueTag(it, "R$ %.2f".format(it), "Créditos de R$ %.2f".format(it)) })
        binding.rvValues.adapter = calculator.adapter
        binding.btConfirmBuy.setOnClickListener {
            startActivity(Intent(this, ConfirmBuyCreditsActivity::class.java)
                .putExtra("value", "%.2f".format(calculator.selectedValue)).putExtra("paymentMethod", PAYMENT_METHOD))
        }
        setContentView(binding.root)
    }

    companion object {
        /** The credit values offered. */
        val VALUES = listOf(10.0, 20.0, 50.0, 100.0)

        /** How the credits are paid: a PIX charge. */
        const val PAYMENT_METHOD = "PIX"
    }
}
