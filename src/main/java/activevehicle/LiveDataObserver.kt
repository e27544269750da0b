package activevehicle

import androidx.lifecycle.Observer
import app.payments.PurchaseHistoryFragment

/** Observes a screen's shared events by kind; kind 2: a new selection reloads the purchase history. */
class LiveDataObserver(val host: Any, val kind: Int) : Observer<Any?> {
    override fun onChanged(event: Any?) {
        when (kind) {
            2 -> (host as PurchaseHistoryFragment).loadHistory("10")
        }
    }
}
