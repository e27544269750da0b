/*
 * Shows a container frame and asks the presenter to load the payment history with an empty
 * request. showHistory then swaps PaymentHistoryFragment into that frame.
 */
package br.com.renvavex.plataformamobc.ui.activities.history

import android.os.Bundle
import android.widget.FrameLayout
import app.payments.PaymentHistoryFragment
import base.AnswerScreen
import br.com.renvavex.plataformamobc.R
import preferences.AppPreferenceHelper
import statements.PaymentHistoryRequest

/** Loads the payment history (ws62), stores it and shows it in PaymentHistoryFragment. */
class PaymentHistoryActivity : AnswerScreen() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The frame's id must be set before showHistory runs, because the fragment transaction
        // replaces into R.id.history.
        content(FrameLayout(this).apply { id = R.id.history })
        // The request carries no fields of its own.
        presenter(7).loadPaymentHistory(PaymentHistoryRequest(emptyMap()))
    }

    fun preferences() = AppPreferenceHelper(this)

    fun showHistory() {
        supportFragmentManager.beginTransaction().replace(R.id.history, PaymentHistoryFragment()).commit()
    }
}
