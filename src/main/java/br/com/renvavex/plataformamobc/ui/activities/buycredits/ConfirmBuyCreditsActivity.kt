package br.com.renvavex.plataformamobc.ui.activities.buycredits

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import base.AnswerScreen
import br.com.renvavex.plataformamobc.data.models.response.PixResponse
import br.com.renvavex.plataformamobc.ui.activities.pix.PixActivity
import payments.BuyCreditsRequest
import preferences.AppPreferenceHelper

/**
 * Confirms buying the credits value given in the extras ("value", "paymentMethod") and shows the
 * PIX charge the server answers; the credits come once it is paid.
 */
class ConfirmBuyCreditsActivity : AnswerScreen() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val presenter = presenter(1)
        val value = intent.getStringExtra("value").orEmpty()
        val method = intent.getStringExtra("paymentMethod") ?: "PIX"
        val answer = TextView(this).apply { text = "Comprar R$ $value em créditos ($method)" }
        val confirm = Button(this).apply { text = "Confirmar" }
        confirm.setOnClickListener {
            presenter.buyCredits(BuyCreditsRequest(mapOf("value" to value, "paymentMethod" to method)))
        }
        content(answer, confirm)
    }

    fun onPixSuccess(response: PixResponse) {
        AppPreferenceHelper(this).savePixResponse(response)
        openActivity(PixActivity::class.java)
    }
}
