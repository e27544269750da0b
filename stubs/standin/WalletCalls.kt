// Stand-in for the app's backend (not in this repository): the wallet, credits, pass, card, route, chat,
// elderly and history calls, answered for the user logged in on the calling device: paid credits
// raise the balance that parking spends, and the histories list what was bought.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

/**
 * Something the user bought: credits, a pass or a parking, when and how it was paid, and its payment
 * codes. Paid from the balance it is paid at once; a charge (PIX, boleto, debit, card) is pending
 * until StandInServer.pay, which then delivers it (onPaid).
 */
class StandInPurchase(
    val id: String,
    val user: StandInUser,
    val kind: String,
    val value: Double,
    val paymentMethod: String,
    val time: Long = System.currentTimeMillis(),
    val onPaid: () -> Unit = {}
) {
    var paid = paymentMethod == "SALDO"
    val pixCode get() = if (paymentMethod == "PIX") "00020126BR.GOV.BCB.PIX$id${"%.2f".format(Locale.US, value)}" else null
    val barcode get() = if (paymentMethod == "BOLETO") "23790" + id.padStart(12, '0') else null
    val qrCodeImage get() = pixCode?.let { "data:image/png;base64," + Base64.getEncoder().encodeToString(qrPng(it)) }
}

/** The PIX code's QR image, as a PNG. */
private fun qrPng(code: String): ByteArray {
    val matrix = QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 200, 200)
    val image = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_BYTE_BINARY)
    for (x in 0 until matrix.width) for (y in 0 until matrix.height) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xffffff)
    return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
}

fun StandInServer.walletCalls() {
    fun money(value: Double) = "%.2f".format(Locale("pt", "BR"), value)
    fun data(build: JsonObject.() -> Unit) = ok().apply { add("data", JsonObject().apply(build)) }
    /** Answers the device's user, or that there is none. */
    fun withUser(fields: Map<String, String>, answer: (StandInUser) -> JsonObject) = user(fields)?.let(answer) ?: error("Usuário não encontrado.")
    fun balanceOf(user: StandInUser) = data { addProperty("balance", user.credits) }
    fun mine(user: StandInUser) = purchases.filter { it.user == user }.sortedByDescending { it.time }

    // Buy credits: a charge, answered as its PIX code and amount; once paid the value is added to the balance.
    handlers["ws11"] = { fields ->
        val value = fields["value"].orEmpty().replace(",", ".").toDoubleOrNull()
        if (value == null || value <= 0) error("Valor inválido.")
        else withUser(fields) { user ->
            pixAnswer(purchase(user, "Crédito", value, fields["paymentMethod"] ?: "PIX") { user.credits += value })
        }
    }
    handlers["ws48"] = { fields -> withUser(fields, ::balanceOf) }
    handlers["ws64"] = { fields -> withUser(fields) { user -> data { add("cards", JsonArray().apply { user.cards.forEach { add(it) } }) } } }
    // Buy a pass: paid from the balance.
    handlers["ws9"] = { fields ->
        val value = fields["value"].orEmpty().replace(",", ".").toDoubleOrNull() ?: 0.0
        withUser(fields) { user ->
            if (value > user.credits) error("Saldo insuficiente.")
            else {
                user.credits -= value
                purchase(user, "Passe ${fields["pass"].orEmpty()}", value, "SALDO")
                data { add("paymentMethods", JsonArray()); add("user", userJson(user)) }
            }
        }
    }
    // The purchases of the last `filter` days, or all of them for "0".
    handlers["ws47"] = { fields ->
        val days = fields["filter"]?.toLongOrNull()
        if (days == null || days < 0) error("Período inválido.")
        else withUser(fields) { user -> ok().apply {
            val since = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days)
            val format = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US)
            add("response", JsonObject().apply {
                add("purchases", JsonArray().apply {
                    mine(user).filter { days == 0L || it.time >= since }.forEach { p ->
                        add(JsonObject().apply {
                            addProperty("cityDate", "$cityName - ${format.format(Date(p.time))}")
                            addProperty("status", p.kind)
                            addProperty("start", format.format(Date(p.time)))
                            addProperty("value", money(p.value))
                            addProperty("price", p.paymentMethod)
                        })
                    }
                })
            })
        } }
    }
    // The payments made by PIX, boleto or PicPay, with their codes.
    handlers["ws62"] = { fields ->
        withUser(fields) { user -> data {
            add("paymentHistory", JsonObject().apply {
                add("purchases", JsonArray().apply {
                    mine(user).filter { it.paymentMethod in setOf("PIX", "BOLETO", "PICPAY") }.forEach { p ->
                        add(JsonObject().apply {
                            addProperty("paymentMethod", p.paymentMethod)
                            addProperty("description", p.kind)
                            addProperty("value", money(p.value))
                            addProperty("pixCode", p.pixCode)
                            addProperty("qrCodeImage", p.qrCodeImage)
                            addProperty("barcode", p.barcode)
                            addProperty("url", "${baseUrl}pagamento/${p.id}")
                        })
                    }
                })
            })
        } }
    }
    // Credits turned into one of the caller's saved cards; answered as the card calls' message.
    handlers["turnCard"] = { fields ->
        val card = user(fields)?.cards.orEmpty().firstOrNull { it.get("id")?.asString == fields["cardId"] }
        val answer = (if (card == null) error("Cartão não encontrado.") else ok()).getAsJsonObject("errorMessage")
        answer.getAsJsonObject("message").apply {
            addProperty("code", 200)
            if (card != null) addProperty("userMessage", "Créditos enviados ao cartão ${card.get("label")?.asString}.")
        }
        JsonObject().apply { add("message", JsonObject().apply { add("message", answer) }) }
    }
    handlers["ws73"] = { fields ->
        val from = fields["origin"].orEmpty()
        val to = fields["destination"].orEmpty()
        if (from.isEmpty() || to.isEmpty()) error("Informe a origem e o destino.")
        else data { addProperty("message", "$from → $to") }
    }
    // The chat keeps the user's messages; it answers the balance when asked for it.
    handlers["ws41"] = { fields ->
        val text = fields["message"].orEmpty()
        withUser(fields) { user ->
            user.chat.add(text)
            data {
                addProperty("message",
                    if (text.contains("saldo", ignoreCase = true)) "Seu saldo é R$ ${money(user.credits)}"
                    else "Recebemos sua mensagem nº ${user.chat.size}: $text")
            }
        }
    }
    handlers["ws23"] = { fields ->
        val document = fields["document"].orEmpty()
        if (document.length != 11) error("CPF inválido.")
        else if (!elderly.add(document)) error("CPF já cadastrado.")
        else data { addProperty("message", "Cadastro de idoso realizado.") }
    }
}
