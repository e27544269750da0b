package br.com.renvavex.plataformamobc.data.models

/** A payment in the payment history; boleto, PIX and PicPay payments carry their codes. */
class Purchase(
    var paymentMethod: String = "",
    var description: String? = null,
    var value: String? = null,
    var barcode: String? = null,
    var pixCode: String? = null,
    var qrCodeImage: String? = null,
    var url: String? = null
)

/** How the payment history is shown. */
class PaymentHistoryLayout

/** A purchase in the purchase history: the header shows cityDate and status, the row the rest. */
class PurchaseHistory(
    var cityDate: String? = null,
    var status: String? = null,
    var plate: String? = null,
    var start: String? = null,
    var end: String? = null,
    var value: String? = null,
    var price: String? = null
)

class Chat(var id: Int, var type: Int, var message: String, var time: Long)
