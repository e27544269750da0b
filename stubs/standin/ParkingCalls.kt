// Stand-in for the backend's parking purchase calls (see StandInServer): rates (ws12), activation
// or renewal (ws10) paid from the user's credits or wallet, or charged to a card, and the charges
// for a parking by debit card (ws42), boleto (ws36) and PIX (ws44). A charge starts the parking
// only once StandInServer.pay marks it paid.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** A rate: its price buys the given minutes of parking for one vehicle type. */
class ParkingRate(val id: String, val code: String, val vehicleType: String, val name: String, val minutes: Int, val price: Double)

fun StandInServer.parkingCalls() {
    handlers["ws12"] = { fields ->
        val type = vehicle(fields)?.get("type")?.asString
        ok().apply {
            add("data", JsonObject().apply {
                add("rates", JsonObject().apply {
                    add("items", JsonArray().apply { parkingRates.values.filter { type == null || it.vehicleType == type }.forEach { add(rateJson(it)) } })
                })
            })
        }
    }
    handlers["ws10"] = { fields -> activateParking(fields) }
    handlers["ws42"] = { fields ->
        charge("DEBIT", fields) { ok().apply { add("data", JsonObject().apply { addProperty("url", "${baseUrl}debit/${it.id}") }) } }
    }
    handlers["ws36"] = { fields ->
        charge("BOLETO", fields) {
            ok().apply {
                add("data", JsonObject().apply {
                    add("boletos", JsonArray().apply {
                        add(JsonObject().apply {
                            addProperty("barcode", it.barcode)
                            addProperty("value", money(it.value))
                            addProperty("dueDate", java.time.LocalDate.now().plusDays(3).toString())
                        })
                    })
                })
            }
        }
    }
    handlers["ws44"] = { fields -> charge("PIX", fields) { pixAnswer(it) } }
}

/** A PIX charge as the app reads it: its QR image, copy-and-paste code and amount. */
fun StandInServer.pixAnswer(charge: StandInPurchase) = ok().apply {
    add("data", JsonObject().apply {
        addProperty("qrCode", charge.qrCodeImage)
        addProperty("copyPaste", charge.pixCode)
        addProperty("value", money(charge.value))
    })
}

/** The caller's vehicle that the call names. */
private fun StandInServer.vehicle(fields: Map<String, String>) = user(fields)?.vehicles?.find { it["id"]?.asString == fields["vehicleId"] }

/** Parks the vehicle for the rate's minutes (renewing extends the current end), paid from a balance or charged to the card. */
private fun StandInServer.activateParking(fields: Map<String, String>): JsonObject {
    val user = user(fields) ?: return error("Usuário não encontrado.")
    val rate = parkingRates[fields["rateId"]] ?: return error("Tarifa inexistente.")
    val vehicle = vehicle(fields) ?: return error("Veículo não encontrado.")
    when (fields["paymentCode"]) {
        "A" -> if (user.credits < rate.price) return error("Saldo insuficiente para esta tarifa.") else user.credits -= rate.price
        "E" -> if (user.wallet < rate.price) return error("Saldo insuficiente para esta tarifa.") else user.wallet -= rate.price
        "C" -> if (fields["cardId"].isNullOrEmpty()) return error("Cartão não informado.")
        else -> return error("Forma de pagamento não aceita.")
    }
    if (fields["paymentCode"] == "C") purchase(user, "Estacionamento", rate.price, "CARD") { park(vehicle, rate, fields) }
    else park(vehicle, rate, fields)
    return ok().apply {
        add("data", JsonObject().apply {
            add("user", userJson(user))
            add("vehicles", JsonArray().apply { user.vehicles.forEach { add(vehicleJson(user, it)) } })
        })
    }
}

private fun park(vehicle: JsonObject, rate: ParkingRate, fields: Map<String, String>) {
    val now = System.currentTimeMillis()
    val usage = vehicle["usage"]?.asJsonObject
    val end = usage?.get("endTime")?.asLong ?: 0
    vehicle.add("usage", JsonObject().apply {
        addProperty("startTime", if (end > now) usage?.get("startTime")?.asLong ?: now else now)
        addProperty("id", "usage-${vehicle["id"].asString}")
        addProperty("rateCode", rate.code)
        addProperty("isRenewable", true)
        addProperty("endTime", (maxOf(now, end) + rate.minutes * 60_000L).toString())
        addProperty("latitude", fields["latitude"]?.toDoubleOrNull() ?: 0.0)
        addProperty("longitude", fields["longitude"]?.toDoubleOrNull() ?: 0.0)
    })
}

/** Issues a charge of the given kind for the rate, which parks the named vehicle once paid, and answers with it. */
private fun StandInServer.charge(kind: String, fields: Map<String, String>, answer: (StandInPurchase) -> JsonObject): JsonObject {
    val user = user(fields) ?: return error("Usuário não encontrado.")
    val rate = parkingRates[fields["rateId"]] ?: return error("Tarifa inexistente.")
    val vehicle = vehicle(fields)
    return answer(purchase(user, "Estacionamento", rate.price, kind) { vehicle?.let { park(it, rate, fields) } })
}

private fun rateJson(rate: ParkingRate) = JsonObject().apply {
    addProperty("id", rate.id)
    addProperty("code", rate.code)
    addProperty("vehicleType", rate.vehicleType)
    addProperty("name", rate.name)
    addProperty("description", "${rate.minutes} minutos")
    addProperty("price", money(rate.price))
    addProperty("creditPrice", money(rate.price))
}
