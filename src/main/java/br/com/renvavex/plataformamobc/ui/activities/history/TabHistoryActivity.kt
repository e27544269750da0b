package br.com.renvavex.plataformamobc.ui.activities.history

import android.os.Bundle
import android.widget.FrameLayout
import app.payments.PurchaseHistoryFragment
import base.MaskInputCallback
import br.com.renvavex.plataformamobc.R

/** The purchase history screen: shows PurchaseHistoryFragment. */
open class TabHistoryActivity : MaskInputCallback() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.container })
        supportFragmentManager.beginTransaction().replace(R.id.container, PurchaseHistoryFragment()).commit()
    }
}

/** The payment ("pagamento") history screen: the same purchase history. */
class HistoricoPagamentoActivity : TabHistoryActivity()
