/*
 * Reads the stored boleto answer and shows every boleto in one text view: the barcode on one line,
 * then its value and due date separated by a space.
 */
package br.com.renvavex.plataformamobc.ui.activities.billet

import android.os.Bundle
import android.widget.TextView
import base.BaseActivity
import preferences.AppPreferenceHelper

/** Shows the stored boletos: barcode, value and due date. */
class BarcodeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing answer, data or list yields an empty list, so the screen shows blank text.
        val boletos = AppPreferenceHelper(this).getBoletoResponse()?.data?.boletos.orEmpty()
        setContentView(TextView(this).apply {
            text = boletos.joinToString("\n") { "${it.barcode}\n${it.value} ${it.dueDate}" }
        })
    }
}
