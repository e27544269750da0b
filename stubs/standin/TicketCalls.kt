// Stand-in for the backend's bike-ticket and irregularity calls (see StandInServer): the automatic-
// renewal switch (ws80), a ticket's action at a chosen station (ws81: reserve, cancel the
// reservation, take), the irregularities' list, appeal and cancel (ws54, ws72, ws69) and their
// payment (ws43), answered from the tickets, stations and irregularities the server keeps.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.Locale

/** A user's bike ticket: state AVAILABLE, RESERVED, TRIP or BLOCKED; a reservation keeps its station and start. */
class StandInTicket(
    val userToken: String, val token: String, val name: String, var state: String = "AVAILABLE",
    var renovationMode: String = "OFF", var station: JsonObject? = null, var startTime: Long = 0
)

/** A vehicle's unpaid irregularity, charged to the user (the paying customer); an appeal sets appealed. */
class StandInIrregularity(val id: String, val userId: String, val plate: String, val place: String, val value: Double, var appealed: Boolean = false)

fun StandInServer.ticketCalls() {
    handlers["ws80"] = { fields ->
        val ticket = userTicket(fields)
        val mode = fields["mode"]
        when {
            ticket == null -> error("Bilhete não encontrado.")
            mode != "ON" && mode != "OFF" -> error("Modo de renovação inválido.")
            else -> {
                ticket.renovationMode = mode
                ok().apply { add("data", JsonObject().apply { add("tickets", ticketsJson(ticket.userToken)) }) }
            }
        }
    }
    handlers["ws81"] = { fields ->
        val ticket = userTicket(fields)
        val station = stations.find { it["id"]?.asString == fields["stationId"] }
        when {
            ticket == null -> error("Bilhete não encontrado.")
            station == null -> error("Estação não encontrada.")
            fields["action"] == "RESERVED" && ticket.state != "AVAILABLE" -> error("Este bilhete não pode reservar.")
            fields["action"] == "RESERVED_CANCEL" && ticket.state != "RESERVED" -> error("Este bilhete não tem reserva.")
            else -> {
                if (fields["action"] == "RESERVED") {
                    ticket.state = "RESERVED"
                    ticket.station = station
                    ticket.startTime = System.currentTimeMillis()
                } else if (fields["action"] == "RESERVED_CANCEL") {
                    ticket.state = "AVAILABLE"
                    ticket.station = null
                }
                ok().apply { add("data", JsonObject().apply { add("stations", JsonArray().apply { add(station) }) }) }
            }
        }
    }
}

fun StandInServer.irregularityCalls() {
    handlers["ws54"] = { fields ->
        ok().apply { add("data", JsonObject().apply { add("irregularities", irregularitiesJson(fields["userId"].orEmpty())) }) }
    }
    handlers["ws72"] = { fields ->
        val irregularity = userIrregularity(fields)
        if (irregularity == null) error("Irregularidade não encontrada.")
        else ok().also { irregularity.appealed = true }
    }
    handlers["ws69"] = { fields ->
        val irregularity = userIrregularity(fields)
        if (irregularity == null) error("Irregularidade não encontrada.")
        else ok().also { irregularities.remove(irregularity) }
    }
    handlers["ws43"] = { fields ->
        val userId = fields["customer"].orEmpty()
        val due = irregularities.filter { it.userId == userId }
        val total = due.sumOf { it.value }
        val balance = creditBalances[userId] ?: 0.0
        val text = when {
            due.isEmpty() -> "Não há irregularidades a pagar."
            fields["paymentMethod"] != "CREDITS" -> "Forma de pagamento não aceita."
            balance < total -> "Saldo insuficiente."
            else -> null
        }
        if (text == null) {
            creditBalances[userId] = balance - total
            irregularities.removeAll(due)
        }
        JsonObject().apply {
            add("result", JsonObject().apply {
                add("user", userJson(userId))
                add("errorMessage", (if (text == null) ok() else error(text))["errorMessage"].asJsonObject.also {
                    if (text == null) it["message"].asJsonObject.addProperty("userMessage", "Pagamento de ${money(total)} realizado.")
                })
            })
        }
    }
}

/** The user as the app stores it: with the popup asking to pay while irregularities are due. */
fun StandInServer.userJson(userId: String) = JsonObject().apply {
    addProperty("id", userId)
    val due = irregularities.filter { it.userId == userId }
    if (due.isNotEmpty()) add("irregularityPopup", JsonObject().apply {
        addProperty("title", "Regularize seus veículos")
        addProperty("buttonText", "Regularizar agora")
        addProperty("secondaryButtonText", "Agora não")
        addProperty("vehicleActionText", "Detalhes")
        add("irregularity", JsonObject().apply {
            addProperty("totalValue", money(due.sumOf { it.value }))
            add("vehicles", JsonArray().apply {
                due.forEach { add(JsonObject().apply {
                    addProperty("title", it.plate)
                    addProperty("subtitle", it.place)
                    addProperty("detail", money(it.value))
                }) }
            })
        })
        add("paymentOptions", JsonArray().apply {
            add(JsonObject().apply {
                addProperty("paymentMethod", "CREDITS")
                addProperty("name", "Créditos")
                addProperty("description", "Saldo ${money(creditBalances[userId] ?: 0.0)}")
                addProperty("cardPayment", false)
                addProperty("defaultOption", true)
            })
        })
    })
}

private fun StandInServer.irregularitiesJson(userId: String) = JsonArray().apply {
    irregularities.filter { it.userId == userId }.forEach { irregularity ->
        add(JsonObject().apply {
            addProperty("id", irregularity.id)
            addProperty("plate", irregularity.plate)
            addProperty("value", money(irregularity.value))
            addProperty("appealed", irregularity.appealed)
        })
    }
}

private fun StandInServer.userIrregularity(fields: Map<String, String>) =
    irregularities.find { it.id == fields["irregularityId"] && it.userId == fields["userId"] }

private fun money(value: Double) = String.format(Locale("pt", "BR"), "R$ %.2f", value)

private fun StandInServer.userTicket(fields: Map<String, String>) =
    bikeTickets.find { it.token == fields["ticketToken"] && it.userToken == fields["userToken"] }

/** The user's tickets as the app reads them. */
fun StandInServer.ticketsJson(userToken: String) = JsonArray().apply {
    bikeTickets.filter { it.userToken == userToken }.forEachIndexed { index, ticket ->
        add(JsonObject().apply {
            addProperty("ticketId", "${index + 1}")
            addProperty("token", ticket.token)
            addProperty("name", ticket.name)
            addProperty("number", "Nº ${index + 1}")
            addProperty("renovationMode", ticket.renovationMode)
            addProperty("hasAlert", false)
            add("status", JsonObject().apply {
                addProperty("state", ticket.state)
                add("stationId", ticket.station?.get("id"))
                add("stationName", ticket.station?.get("name"))
                if (ticket.state == "RESERVED" || ticket.state == "TRIP") {
                    addProperty("startTime", ticket.startTime)
                    addProperty("running", true)
                }
            })
        })
    }
}
