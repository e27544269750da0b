package br.com.renvavex.plataformamobc.ui.activities.payments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.dialogs.ActionClickListener
import app.dialogs.PaymentOptionClickListener
import app.errors.AnimationStateCache
import base.BaseActivity
import br.com.renvavex.plataformamobc.data.models.PaymentOption
import enums.PaymentTypeEnum
import preferences.AppPreferenceHelper

/**
 * The payments screen: lists the irregularity popup's payment options; a card option asks for its
 * card type first. The chosen option and type go back to the popup.
 */
class PaymentsActivity : BaseActivity() {
    var selectedType = PaymentTypeEnum.CREDIT
    var selectedOption: PaymentOption? = null
    lateinit var optionText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        optionText = TextView(this)
        val options = AppPreferenceHelper(this).user?.irregularityPopup?.paymentOptions.orEmpty()
        setContentView(ListView(this).apply {
            addHeaderView(optionText, null, false)
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, options.map { "${it.name} ${it.description.orEmpty()}" })
            setOnItemClickListener { _, _, position, _ -> choose(position - 1, options[position - 1]) }
        })
    }

    /** Asks to confirm the option; a card option lists its types (credit, debit) to pick from. */
    private fun choose(index: Int, option: PaymentOption) {
        val types = ArrayList(option.cardTypes.orEmpty().mapNotNull { type -> PaymentTypeEnum.values().find { it.key.equals(type, true) } })
        selectedType = types.firstOrNull() ?: PaymentTypeEnum.CREDIT
        AlertDialog.Builder(this).setTitle(option.name).apply {
            if (option.cardPayment == true && types.isNotEmpty()) {
                setSingleChoiceItems(types.map { typeLabels[it.id] }.toTypedArray(), 0, ActionClickListener(0, this@PaymentsActivity, types))
            }
        }.setPositiveButton(android.R.string.ok, PaymentOptionClickListener(index, this, option, 0)).show()
    }

    fun selectPaymentOption(index: Int, option: PaymentOption) {
        selectedOption = option
        optionText.text = option.displayText
        setResult(
            Activity.RESULT_OK,
            Intent().putExtra(AnimationStateCache.EXTRA_PAYMENT_OPTION, option).putExtra(AnimationStateCache.EXTRA_PAYMENT_TYPE, selectedType)
        )
        finish()
    }

    companion object {
        /** The chosen payment method's code, and the card type labels by type id. */
        @JvmStatic var paymentMethod = ""
        @JvmStatic val typeLabels = listOf("Crédito", "Débito")
    }
}
