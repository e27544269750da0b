// Stand-in for the backend's parking purchase calls (see StandInServer): rates (ws12), activation
// or renewal paid by credits, wallet or card (ws10), debit card payment (ws42), boleto (ws36),
// PIX (ws44), answered from the server's state.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.Locale

/** A rate: its price buys the given minutes of parking for one vehicle type. */
class ParkingRate(val id: String, val code: String, val vehicleType: String, val name: String, val minutes: Int, val price: Double)

/** A user's vehicle; parkedUntil is when its parking ends (epoch ms), 0 when it has none. */
class ParkingVehicle(val id: String, val userId: String, val plate: String, val type: String, var rateCode: String = "", var parkedUntil: Long = 0)

/** A charge waiting for payment: a debit, boleto or PIX for a rate. */
class ParkingCharge(val kind: String, val id: String, val userId: String, val rateId: String, val value: Double)

fun StandInServer.parkingCalls() {
    handlers["ws12"] = { fields ->
        val type = parkingVehicles[fields["vehicleId"]]?.type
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
        charge("debit", fields) { ok().apply { add("data", JsonObject().apply { addProperty("url", "${baseUrl}debit/${it.id}") }) } }
    }
    handlers["ws36"] = { fields ->
        charge("boleto", fields) {
            ok().apply {
                add("data", JsonObject().apply {
                    add("boletos", JsonArray().apply {
                        add(JsonObject().apply {
                            addProperty("barcode", "23790" + it.id.padStart(12, '0'))
                            addProperty("value", money(it.value))
                            addProperty("dueDate", java.time.LocalDate.now().plusDays(3).toString())
                        })
                    })
                })
            }
        }
    }
    handlers["ws44"] = { fields ->
        charge("pix", fields) {
            ok().apply {
                add("data", JsonObject().apply {
                    addProperty("qrCode", "pix:${it.id}")
                    addProperty("copyPaste", "00020126pix.standin/${it.id}")
                    addProperty("value", money(it.value))
                })
            }
        }
    }
}

/** Parks the vehicle for the rate's minutes (renewing extends the current end), paid as asked. */
private fun StandInServer.activateParking(fields: Map<String, String>): JsonObject {
    val userId = fields["userId"].orEmpty()
    val rate = parkingRates[fields["rateId"]] ?: return error("Tarifa inexistente.")
    val vehicle = parkingVehicles[fields["vehicleId"]]?.takeIf { it.userId == userId } ?: return error("Veículo não encontrado.")
    val account = when (fields["paymentCode"]) {
        "A" -> creditBalances
        "E" -> walletBalances
        "C" -> if (fields["cardId"].isNullOrEmpty()) return error("Cartão não informado.") else null
        else -> return error("Forma de pagamento não aceita.")
    }
    if (account != null) {
        val balance = account[userId] ?: 0.0
        if (balance < rate.price) return error("Saldo insuficiente para esta tarifa.")
        account[userId] = balance - rate.price
    }
    val now = System.currentTimeMillis()
    vehicle.parkedUntil = maxOf(now, vehicle.parkedUntil) + rate.minutes * 60_000L
    vehicle.rateCode = rate.code
    return ok().apply {
        add("data", JsonObject().apply {
            add("user", JsonObject().apply {
                addProperty("id", userId)
                addProperty("creditBalance", money(creditBalances[userId] ?: 0.0))
                add("walletRenvavex", JsonObject().apply { addProperty("balance", money(walletBalances[userId] ?: 0.0)) })
            })
            add("vehicles", JsonArray().apply {
                parkingVehicles.values.filter { it.userId == userId }.forEach { v ->
                    add(JsonObject().apply {
                        addProperty("id", v.id)
                        addProperty("plate", v.plate)
                        addProperty("type", v.type)
                        add("usage", JsonObject().apply {
                            if (v.parkedUntil > now) {
                                addProperty("id", "usage-${v.id}")
                                addProperty("rateCode", v.rateCode)
                                addProperty("isRenewable", true)
                                addProperty("endTime", v.parkedUntil.toString())
                            }
                        })
                    })
                }
            })
        })
    }
}

/** Issues a charge of the given kind for the rate, and answers with it. */
private fun StandInServer.charge(kind: String, fields: Map<String, String>, answer: (ParkingCharge) -> JsonObject): JsonObject {
    val rate = parkingRates[fields["rateId"]] ?: return error("Tarifa inexistente.")
    val charge = ParkingCharge(kind, (parkingCharges.size + 1).toString(), fields["userId"].orEmpty(), rate.id, rate.price)
    parkingCharges.add(charge)
    return answer(charge)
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

private fun money(value: Double) = String.format(Locale("pt", "BR"), "R$ %.2f", value)
