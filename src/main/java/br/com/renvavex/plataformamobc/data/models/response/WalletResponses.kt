package br.com.renvavex.plataformamobc.data.models.response

import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.PaymentHistoryLayout
import br.com.renvavex.plataformamobc.data.models.Purchase
import br.com.renvavex.plataformamobc.data.models.PurchaseHistory
import br.com.renvavex.plataformamobc.data.models.User
import com.google.gson.JsonElement

/** What every answer of the server carries: its error message. */
open class ServerAnswer : helpers.WsAnswer {
    override var errorMessage: ErrorMessage? = null
}

/** The wallet's balance (ws48). */
class BalanceResponse : ServerAnswer() {
    var data: Balance? = null
}

class Balance(var balance: Double = 0.0)

/** The wallet's saved cards (ws64). */
class CardsResponse : ServerAnswer() {
    var data: CardList? = null
}

class CardList(var cards: ArrayList<JsonElement>? = null)

/** The purchase history (ws47). */
open class HistoryResponse : ServerAnswer() {
    private var response: PurchaseList? = null

    fun getResponse(): PurchaseList? = response
}

class PurchaseList(private var purchases: ArrayList<PurchaseHistory>? = null) {
    fun getPurchases(): ArrayList<PurchaseHistory>? = purchases
}

class StationPurchaseHistoryResponse : HistoryResponse()

class StationHistoryResponse : ServerAnswer()

class StationResponse : ServerAnswer() {
    var data: JsonElement? = null
}

/** A bought pass (ws9): the user's payment methods and the user as they are now. */
class BuySubscriptionResponse : ServerAnswer() {
    var data: PassConfirmationData? = null
}

class PassConfirmationData(var paymentMethods: ArrayList<JsonElement>? = null, var user: User? = null)

/** The payments made by boleto, PIX or PicPay (ws62). */
class PaymentHistoryResponse : ServerAnswer() {
    var data: PaymentHistoryData? = null
}

class PaymentHistoryData(var paymentHistory: PaymentHistory? = null)

class PaymentHistory(var layout: PaymentHistoryLayout? = null, var purchases: ArrayList<Purchase>? = null)

/** The chat's answer (ws41), the route (ws73) and the elderly registration (ws23). */
class MessageResponse : ServerAnswer() {
    var data: JsonElement? = null
}
