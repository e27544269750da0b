package br.com.renvavex.plataformamobc.ui.activities.payments

import android.os.Bundle
import android.widget.TextView
import base.BaseActivity
import br.com.renvavex.plataformamobc.data.models.PaymentOption
import enums.PaymentTypeEnum

/** The payments screen: shows the payment option chosen for the selected card type. */
class PaymentsActivity : BaseActivity() {
    var selectedType = PaymentTypeEnum.CREDIT
    var selectedOption: PaymentOption? = null
    lateinit var optionText: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        optionText = TextView(this)
        setContentView(optionText)
    }

    fun selectPaymentOption(index: Int, option: PaymentOption) {
        selectedOption = option
        optionText.text = option.displayText
    }

    companion object {
        /** The chosen payment method's code, and the card type labels by type id. */
        @JvmStatic var paymentMethod = ""
        @JvmStatic val typeLabels = listOf("Crédito", "Débito")
    }
}
