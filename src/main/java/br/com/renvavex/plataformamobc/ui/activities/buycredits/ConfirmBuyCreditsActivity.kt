package br.com.renvavex.plataformamobc.ui.activities.buycredits

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import base.AnswerScreen
import payments.BuyCreditsRequest

/**
 * Confirms buying the credits value given in the extras ("value", "paymentMethod") and shows the
 * balance the server answers.
 */
class ConfirmBuyCreditsActivity : AnswerScreen() {
    lateinit var answer: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val presenter = presenter(1)
        val value = intent.getStringExtra("value").orEmpty()
        val method = intent.getStringExtra("paymentMethod") ?: "PIX"
        answer = TextView(this).apply { text = "Comprar R$ $value em créditos ($method)" }
        val confirm = Button(this).apply { text = "Confirmar" }
        confirm.setOnClickListener {
            presenter.buyCredits(BuyCreditsRequest(mapOf("value" to value, "paymentMethod" to method)))
        }
        content(answer, confirm)
    }

    fun onCreditsBought(balance: Double) {
        answer.text = "Compra realizada. Saldo: R$ %.2f".format(balance)
    }
}
