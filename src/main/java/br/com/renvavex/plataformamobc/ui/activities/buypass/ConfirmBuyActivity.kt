package br.com.renvavex.plataformamobc.ui.activities.buypass

import android.os.Bundle
import android.widget.Button
import base.AnswerScreen
import passes.BuyPassRequest
import preferences.AppPreferenceHelper

/** Confirms buying the pass given in the extras ("pass", "value"), paid from the balance; closes once it is bought. */
class ConfirmBuyActivity : AnswerScreen() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val presenter = presenter(2)
        val confirm = Button(this).apply { text = "Confirmar" }
        confirm.setOnClickListener { presenter.buyPass(BuyPassRequest(mapOf("pass" to intent.getStringExtra("pass").orEmpty(), "value" to intent.getStringExtra("value").orEmpty()))) }
        content(confirm)
    }

    fun userStorage() = AppPreferenceHelper(this)
}
