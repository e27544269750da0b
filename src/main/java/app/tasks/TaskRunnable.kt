package app.tasks

import app.payments.PurchaseHistoryFragment
import br.com.renvavex.plataformamobc.data.models.PurchaseHistory

/** Work posted to the UI thread; kind 23 adds a purchase to the purchase history list. */
class TaskRunnable(val kind: Int, val host: Any, val item: Any) : Runnable {
    override fun run() {
        when (kind) {
            23 -> {
                val fragment = host as PurchaseHistoryFragment
                val purchase = item as PurchaseHistory
                // An answer's first purchase starts the list again, so it shows only that answer.
                if (purchase === fragment.purchases?.first()) {
                    fragment.adapter.listPurchaseHistoryHeader.clear()
                    fragment.itemMap.clear()
                }
                // The purchase is its own header and its own single row.
                fragment.adapter.listPurchaseHistoryHeader.add(purchase)
                fragment.itemMap[purchase] = purchase
                fragment.adapter.notifyDataSetChanged()
            }
        }
    }
}
