/*
 * Builds each payment row in code as a vertical LinearLayout holding a summary text and three
 * buttons. Each tap passes the row's Purchase to the matching PurchaseActionListener method.
 * SpacingItemDecoration adds a fixed gap under every item of any list it is added to.
 */
package app.adapters

import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import br.com.renvavex.plataformamobc.data.models.PaymentHistoryLayout
import br.com.renvavex.plataformamobc.data.models.Purchase

/** What a payment row's buttons do. */
interface PurchaseActionListener {
    fun copyPaymentCode(purchase: Purchase)
    fun sharePurchase(purchase: Purchase)
    fun openBrowser(purchase: Purchase)
}

/** The payment history's rows: the payment, and buttons to copy, share or open it. */
class PurchaseAdapter(
    val activity: FragmentActivity,
    val purchases: ArrayList<Purchase>,
    val layout: PaymentHistoryLayout,
    val listener: PurchaseActionListener
) : RecyclerView.Adapter<PurchaseAdapter.PurchaseViewHolder>() {

    class PurchaseViewHolder(val row: LinearLayout, val text: TextView, val copy: Button, val share: Button, val open: Button) :
        RecyclerView.ViewHolder(row)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurchaseViewHolder {
        val label = TextView(activity)
        val copy = Button(activity).apply { text = "Copiar" }
        val share = Button(activity).apply { text = "Compartilhar" }
        val open = Button(activity).apply { text = "Abrir" }
        /**
         * The order of addView sets the row's top-to-bottom order: the text, then copy, share and
         * open.
         */
        val row = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            listOf(label, copy, share, open).forEach { addView(it) }
        }
        return PurchaseViewHolder(row, label, copy, share, open)
    }

    override fun onBindViewHolder(holder: PurchaseViewHolder, position: Int) {
        val purchase = purchases[position]
        // Example: method CARD, value 10,00 and a null description give "CARD R$ 10,00 " with a
        // trailing space, since orEmpty turns a null into an empty string.
        holder.text.text = "${purchase.paymentMethod} R$ ${purchase.value.orEmpty()} ${purchase.description.orEmpty()}"
        // The listeners are reset on every bind, so a recycled row acts on the purchase it now
        // shows.
        holder.copy.setOnClickListener { listener.copyPaymentCode(purchase) }
        holder.share.setOnClickListener { listener.sharePurchase(purchase) }
        holder.open.setOnClickListener { listener.openBrowser(purchase) }
    }

    override fun getItemCount() = purchases.size
}

/** Space below each item of a list. */
class SpacingItemDecoration(val spacingPx: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: android.graphics.Rect, view: android.view.View, parent: RecyclerView, state: RecyclerView.State) {
        // Only the bottom edge gets the spacing, given in pixels, and this includes the space
        // below the last item.
        outRect.bottom = spacingPx
    }
}
