/*
 * Two minimal purchase-screen activities that keep the chosen payment state in fields. Each builds
 * its text views in onCreate and records the option passed to selectPaymentOption. The map variant
 * adds an arrow view, a rotateArrow helper and a hasPayment flag set through setPaymentSelected.
 * Both keep paymentMethod and typeLabels in companion objects marked JvmStatic, so these values
 * are shared by all instances and readable from Java as static members.
 */
package br.com.renvavex.plataformamobc.ui.activities.buyrate

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import base.BaseActivity
import br.com.renvavex.plataformamobc.data.models.PaymentOption
import enums.PaymentTypeEnum

/** The purchase screen's plainest form: the payment option chosen for the selected card type. */
class ConfirmNewBuyZaeActivity : BaseActivity() {
    lateinit var binding: Binding
    var paymentOptionId = ""
    /**
     * Defaults to CREDIT; nothing in this class changes it.
     */
    var selectedType = PaymentTypeEnum.CREDIT
    var selectedOption: PaymentOption? = null

    class Binding(val paymentOptionText: TextView)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = Binding(TextView(this))
        setContentView(binding.paymentOptionText)
    }

    fun selectPaymentOption(index: Int, option: PaymentOption) {
        selectedOption = option
    }

    companion object {
        /**
         * Static and mutable, so a value set while one screen is open stays visible to later
         * instances until it is reassigned.
         */
        @JvmStatic var paymentMethod = ""
        @JvmStatic val typeLabels = listOf("Crédito", "Débito")
    }
}

/** The map purchase screen's plainest form: the chosen payment option under a turning arrow. */
class ConfirmNewBuyZaeMapActivity : BaseActivity() {
    lateinit var binding: Binding
    var paymentOptionId = ""
    var selectedType = PaymentTypeEnum.CREDIT
    var selectedOption: PaymentOption? = null
    /**
     * Starts false for each new instance and changes only through setPaymentSelected.
     */
    var hasPayment = false

    class Binding(val tvArrowDown: TextView, val paymentOptionText: TextView, val installmentsText: TextView)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = Binding(TextView(this).apply { text = "▼" }, TextView(this), TextView(this))
        setContentView(LinearLayout(this).apply {
            addView(binding.paymentOptionText)
            addView(binding.tvArrowDown)
            addView(binding.installmentsText)
        })
    }

    /** Turns the arrow up while the options are open, down when closed. */
    fun rotateArrow(view: View, open: Boolean) {
        // 180 degrees turns the down-pointing arrow to point up, and 0 restores it.
        view.rotation = if (open) 180f else 0f
    }

    fun selectPaymentOption(index: Int, option: PaymentOption) {
        selectedOption = option
    }

    fun setPaymentSelected(selected: Boolean) {
        hasPayment = selected
    }

    companion object {
        @JvmStatic var paymentMethod = ""
        @JvmStatic val typeLabels = listOf("Crédito", "Débito")
        /**
         * Kept as text, starting at "0", and shared across instances like paymentMethod.
         */
        @JvmStatic var installmentCount = "0"
    }
}
