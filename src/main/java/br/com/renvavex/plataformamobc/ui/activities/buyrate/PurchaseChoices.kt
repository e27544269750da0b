package br.com.renvavex.plataformamobc.ui.activities.buyrate

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import br.com.renvavex.plataformamobc.R
import enuns.PaymentMethodsEnum
import preferences.AppPreferenceHelper
import base.BaseActivity
import utils.Constants

/** Shows choices in a list; a tap returns the chosen one. */
abstract class ChoiceActivity<T>(private val label: (T) -> String) : BaseActivity() {
    abstract fun choices(): List<T>

    abstract fun result(choice: T): Intent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val items = choices()
        setContentView(ListView(this).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, items.map(label))
            setOnItemClickListener { _, _, position, _ ->
                setResult(Activity.RESULT_OK, result(items[position]))
                finish()
            }
        })
    }
}

/** The rate picker: the stored rates. */
class MapBuyActivity : ChoiceActivity<br.com.renvavex.plataformamobc.data.models.Rate>({ "${it.name} ${it.price}" }) {
    override fun choices() = AppPreferenceHelper(this).getRates()?.items.orEmpty()

    override fun result(choice: br.com.renvavex.plataformamobc.data.models.Rate) = Intent().putExtra(Constants.EXTRA_RATE, choice)
}

/** The payment picker. */
class FormPaymentMethodActivity : ChoiceActivity<PaymentMethodsEnum>({ it.name }) {
    override fun choices() = listOf(PaymentMethodsEnum.CREDIT, PaymentMethodsEnum.PIX, PaymentMethodsEnum.BILLET, PaymentMethodsEnum.WALLET_RENVAVEX)

    override fun result(choice: PaymentMethodsEnum) = Intent().putExtra(Constants.PAYMENT_SELECTED, choice)
}

/** The wallet's balance. */
class WalletMobilicidades : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            text = "${getString(R.string.wallet_renvavex)}: ${AppPreferenceHelper(context).getUser()?.walletRenvavex?.balance.orEmpty()}"
        })
    }
}
