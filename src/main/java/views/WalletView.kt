/*
 * Builds the wallet screen in code from three text views and a buy button. It then asks one
 * presenter for the balance, the cards and the purchase history in turn. Each answer comes back
 * through its own show method, which touches only its own text view, so the answers can be applied
 * in any order.
 */
package views

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import base.AnswerScreen
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.PurchaseHistory
import br.com.renvavex.plataformamobc.ui.activities.buycredits.BuyCreditsActivity
import cards.BalanceRequest
import cards.CardsRequest
import cards.HistoryRequest
import wallet.WalletScreen

/** The wallet: the balance, the number of saved cards and the purchases, as the server answers them; buying credits. */
class WalletView : AnswerScreen(), WalletScreen {
    lateinit var balance: TextView
    lateinit var cards: TextView
    lateinit var history: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        balance = TextView(this)
        cards = TextView(this)
        history = TextView(this)
        val buy = Button(this).apply { setText(R.string.wallet_buy_credits) }
        buy.setOnClickListener { startActivity(Intent(this, BuyCreditsActivity::class.java)) }
        content(balance, cards, history, buy)
        val presenter = presenter(4)
        presenter.loadBalance(BalanceRequest(emptyMap()))
        presenter.loadCards(CardsRequest(emptyMap()))
        // History is asked for with filter "0", while balance and cards send no extra parameters.
        presenter.loadHistory(HistoryRequest(mapOf("filter" to "0")))
    }

    fun showBalance(value: Double) {
        // Each show method hides loading when its own answer arrives, so the first of the three
        // answers clears it.
        showLoading(false)
        // Uses two decimals in the default locale: 12.5 shows as "Saldo: R$ 12.50", or as 12,50
        // where a comma is the decimal mark.
        balance.text = "Saldo: R$ %.2f".format(value)
    }

    fun showCards(count: Int) {
        showLoading(false)
        cards.text = "Cartões: $count"
    }

    fun showHistory(purchases: List<PurchaseHistory>) {
        showLoading(false)
        // Writes one line per purchase as date, status and value. An empty list leaves the text
        // empty.
        history.text = purchases.joinToString("\n") { "${it.cityDate} ${it.status} ${it.value}" }
    }
}
