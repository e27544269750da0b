/*
 * Provides list-based pickers that hand a choice back to the caller as an activity result.
 * ChoiceActivity shows choices() through the label function. A tap goes through pick, which by
 * default wraps result(choice) in RESULT_OK and finishes. MapBuyActivity lists the stored rates.
 * FormPaymentMethodActivity lists payment methods, appends saved cards once WalletService answers,
 * and overrides pick to ask for more for cards and coupons. WalletMobilicidades only shows the
 * stored wallet balance.
 */
package br.com.renvavex.plataformamobc.ui.activities.buyrate

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import br.com.renvavex.plataformamobc.R
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import br.com.renvavex.plataformamobc.data.models.CreditCard
import cards.WalletService
import enuns.PaymentMethodsEnum
import enuns.TypePaymentEnum
import io.reactivex.disposables.Disposable
import preferences.AppPreferenceHelper
import base.BaseActivity
import utils.Constants

/** Shows choices in a list; a tap returns the chosen one. */
abstract class ChoiceActivity<T>(private val label: (T) -> String) : BaseActivity() {
    abstract fun choices(): List<T>

    abstract fun result(choice: T): Intent

    lateinit var list: ListView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        list = ListView(this)
        setContentView(list)
        show(choices())
    }

    /**
     * Replaces the adapter and the click listener together, so a tapped position always indexes
     * the list shown most recently.
     */
    fun show(items: List<T>) {
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, items.map(label))
        // The listener captures items, and its positions match because the adapter is built from
        // the same list in the same order.
        list.setOnItemClickListener { _, _, position, _ -> pick(items[position]) }
    }

    open fun pick(choice: T) = answer(result(choice))

    /**
     * Every picker's selection ends here: the intent is returned with RESULT_OK and the screen
     * closes.
     */
    fun answer(result: Intent) {
        setResult(Activity.RESULT_OK, result)
        finish()
    }
}

/** The rate picker: the stored rates. */
class MapBuyActivity : ChoiceActivity<br.com.renvavex.plataformamobc.data.models.Rate>({ "${it.name} ${it.price}" }) {
    // No stored rates gives an empty list.
    override fun choices() = AppPreferenceHelper(this).getRates()?.items.orEmpty()

    override fun result(choice: br.com.renvavex.plataformamobc.data.models.Rate) = Intent().putExtra(Constants.EXTRA_RATE, choice)
}

/** The payment picker: the ways to pay, a coupon, then the saved cards (ws64) once loaded. */
class FormPaymentMethodActivity : ChoiceActivity<Any>({ (it as? CreditCard)?.label ?: it.toString() }) {
    private var cards: Disposable? = null

    override fun choices() = listOf<Any>(
        PaymentMethodsEnum.CREDIT, PaymentMethodsEnum.PIX, PaymentMethodsEnum.BILLET, PaymentMethodsEnum.WALLET_RENVAVEX, PaymentMethodsEnum.BONUS
    )

    // Every call passes an enum, since the card branch substitutes CARD before calling result, so
    // the cast holds.
    override fun result(choice: Any) = Intent().putExtra(Constants.PAYMENT_SELECTED, choice as PaymentMethodsEnum)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The list first shows the five methods, then is rebuilt with the saved cards appended
        // when they arrive. A failure is ignored and leaves the five methods.
        cards = WalletService.savedCards(this).subscribe({ saved -> show(choices() + saved) }, { })
    }

    /** A card asks whether it pays as credit or debit; the coupon asks for its code. */
    override fun pick(choice: Any) {
        val dialog = AlertDialog.Builder(this)
        // Cards and BONUS are matched first; the other methods fall through to the default pick.
        when (choice) {
            is CreditCard -> dialog.setTitle(choice.label).setItems(arrayOf(getString(R.string.teclado_credito), getString(R.string.label_debit))) { _, which ->
                answer(result(PaymentMethodsEnum.CARD).putExtra(Constants.SELECTED_CREDIT_CARD, choice)
                    .putExtra(Constants.CARD_PAYMENT_TYPE, TypePaymentEnum.values()[which]))
            }.show()
            PaymentMethodsEnum.BONUS -> {
                val code = EditText(this)
                dialog.setView(code).setPositiveButton(android.R.string.ok) { _, _ ->
                    answer(result(choice).putExtra(Constants.PAYMENT_CODE_COUPON, code.text.toString()))
                }.show()
            }
            else -> super.pick(choice)
        }
    }

    override fun onDestroy() {
        // Disposes the card request so that a late answer does not rebuild the list of a destroyed
        // screen.
        cards?.dispose()
        super.onDestroy()
    }
}

/** The wallet's balance. */
class WalletMobilicidades : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            // With no user or no wallet, the label is followed by an empty balance.
            text = "${getString(R.string.wallet_renvavex)}: ${AppPreferenceHelper(context).getUser()?.walletRenvavex?.balance.orEmpty()}"
        })
    }
}
