// Stand-in for the app's backend (not in this repository): the wallet, credits, pass, card, route, chat,
// elderly and history calls, answered from the state StandInServer keeps per device (imei):
// bought credits raise the balance the wallet reads, and the histories list what was bought.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/** Something bought: credits or a pass, when, how it was paid, and its payment codes. */
class StandInPurchase(
    val imei: String,
    val kind: String,
    val value: Double,
    val paymentMethod: String,
    val time: Long = System.currentTimeMillis()
) {
    val id = "${time}${(imei + kind + value).hashCode() and 0xffff}"
    val pixCode get() = if (paymentMethod == "PIX") "00020126BR.GOV.BCB.PIX$id${"%.2f".format(Locale.US, value)}" else null
    val barcode get() = if (paymentMethod == "BOLETO") "34191.${id.take(5)} ${id.drop(5)}" else null
}

fun StandInServer.walletCalls() {
    fun imei(fields: Map<String, String>) = fields["imei"].orEmpty()
    fun money(value: Double) = "%.2f".format(Locale("pt", "BR"), value)
    fun data(build: JsonObject.() -> Unit) = ok().apply { add("data", JsonObject().apply(build)) }
    fun balanceOf(fields: Map<String, String>) = data { addProperty("balance", balances[imei(fields)] ?: 0.0) }
    fun mine(fields: Map<String, String>) = purchases.filter { it.imei == imei(fields) }.sortedByDescending { it.time }

    // Buy credits: the value is added to the balance.
    handlers["ws11"] = { fields ->
        val value = fields["value"].orEmpty().replace(",", ".").toDoubleOrNull()
        if (value == null || value <= 0) error("Valor inválido.")
        else {
            purchases.add(StandInPurchase(imei(fields), "Crédito", value, fields["paymentMethod"] ?: "PIX"))
            balances[imei(fields)] = (balances[imei(fields)] ?: 0.0) + value
            balanceOf(fields)
        }
    }
    handlers["ws48"] = { fields -> balanceOf(fields) }
    handlers["ws64"] = { fields -> data { add("cards", JsonArray().apply { cards[imei(fields)].orEmpty().forEach { add(it) } }) } }
    // Buy a pass: paid from the balance.
    handlers["ws9"] = { fields ->
        val value = fields["value"].orEmpty().replace(",", ".").toDoubleOrNull() ?: 0.0
        val balance = balances[imei(fields)] ?: 0.0
        if (value > balance) error("Saldo insuficiente.")
        else {
            balances[imei(fields)] = balance - value
            purchases.add(StandInPurchase(imei(fields), "Passe ${fields["pass"].orEmpty()}", value, "SALDO"))
            data { add("paymentMethods", JsonArray()); add("user", JsonObject()) }
        }
    }
    // The purchases of the last `filter` days, or all of them for "0".
    handlers["ws47"] = { fields ->
        val days = fields["filter"]?.toLongOrNull()
        if (days == null || days < 0) error("Período inválido.")
        else ok().apply {
            val since = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days)
            val format = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US)
            add("response", JsonObject().apply {
                add("purchases", JsonArray().apply {
                    mine(fields).filter { days == 0L || it.time >= since }.forEach { p ->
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
        }
    }
    // The payments made by PIX, boleto or PicPay, with their codes.
    handlers["ws62"] = { fields ->
        data {
            add("paymentHistory", JsonObject().apply {
                add("purchases", JsonArray().apply {
                    mine(fields).filter { it.paymentMethod in setOf("PIX", "BOLETO", "PICPAY") }.forEach { p ->
                        add(JsonObject().apply {
                            addProperty("paymentMethod", p.paymentMethod)
                            addProperty("description", p.kind)
                            addProperty("value", money(p.value))
                            addProperty("pixCode", p.pixCode)
                            addProperty("barcode", p.barcode)
                            addProperty("url", "${baseUrl}pagamento/${p.id}")
                        })
                    }
                })
            })
        }
    }
    // Credits turned into one of the device's saved cards; answered as the card calls' message.
    handlers["turnCard"] = { fields ->
        val card = cards[imei(fields)].orEmpty().firstOrNull { it.get("id")?.asString == fields["cardId"] }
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
    // The chat keeps each device's messages; it answers the balance when asked for it.
    handlers["ws41"] = { fields ->
        val text = fields["message"].orEmpty()
        val messages = chats.getOrPut(imei(fields)) { mutableListOf() }.apply { add(text) }
        data {
            addProperty("message",
                if (text.contains("saldo", ignoreCase = true)) "Seu saldo é R$ ${money(balances[imei(fields)] ?: 0.0)}"
                else "Recebemos sua mensagem nº ${messages.size}: $text")
        }
    }
    handlers["ws23"] = { fields ->
        val document = fields["document"].orEmpty()
        if (document.length != 11) error("CPF inválido.")
        else if (!elderly.add(document)) error("CPF já cadastrado.")
        else data { addProperty("message", "Cadastro de idoso realizado.") }
    }
}
