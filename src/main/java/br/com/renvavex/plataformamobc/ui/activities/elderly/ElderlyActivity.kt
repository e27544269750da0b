package br.com.renvavex.plataformamobc.ui.activities.elderly

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import alerts.AlertDialogBuilder
import app.presenter.ApiPresenter
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import com.jallelor.sdk.core.dispatch.DispatchTask
import com.google.android.material.button.MaterialButton
import base.AnswerScreen
import disposables.DisposableGroup
import passes.ElderlyRequest
import wallet.WalletInteractor

/** The elderly ("idoso") registration: sends the typed document and shows the server's answer. */
class ElderlyActivity : AnswerScreen() {
    lateinit var answer: TextView
    lateinit var binding: Binding
    var errorDialog: AlertDialogBuilder? = null

    /** The screen's views read by others: listener is the send button. */
    class Binding(val listener: Any)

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
        val send = MaterialButton(this).apply { text = "Cadastrar" }
        binding = Binding(send)
        send.setOnClickListener {
            answer.text = ""
            presenter.loadElderlyData(ElderlyRequest(mapOf("document" to document.text.toString())))
        }
        content(document, send, answer)
    }

    /** The error dialog, and the send button's new text, on the UI thread. */
    override fun showError(message: ErrorMessage) = runOnUiThread(DispatchTask(29, this, message))

    fun showAnswer(text: String) {
        answer.text = text
    }
}
