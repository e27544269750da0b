package br.com.renvavex.plataformamobc.ui.activities.elderly

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.presenter.ApiPresenter
import base.AnswerScreen
import disposables.DisposableGroup
import passes.ElderlyRequest
import wallet.WalletInteractor

/** The elderly ("idoso") registration: sends the typed document and shows the server's answer. */
class ElderlyActivity : AnswerScreen() {
    lateinit var answer: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val presenter = ApiPresenter(6).apply {
            interactor = this@ElderlyActivity
            disposables = DisposableGroup(0)
            host = this@ElderlyActivity
            view = WalletInteractor()
        }
        val document = EditText(this).apply { hint = "CPF" }
        answer = TextView(this)
        val send = Button(this).apply { text = "Cadastrar" }
        send.setOnClickListener { presenter.loadElderlyData(ElderlyRequest(mapOf("document" to document.text.toString()))) }
        content(document, send, answer)
    }

    fun showAnswer(text: String) {
        answer.text = text
    }
}
