// Stand-in for the backend's bike-ticket and irregularity calls (see StandInServer): the automatic-
// renewal switch (ws80), a ticket's action at a chosen station (ws81: reserve, cancel the
// reservation, take), the bike position chosen at that station (ws82 for a reservation or any action
// but taking, ws83 for taking), the irregularities' list, appeal and cancel (ws54, ws72, ws69) and their
// payment from the credits (ws43), answered from the caller's tickets and irregularities and the
// city's stations.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** A user's bike ticket: state AVAILABLE, RESERVED, TRIP or BLOCKED; a reservation or a trip keeps its station, position and start. */
class StandInTicket(
    val token: String, val name: String, var state: String = "AVAILABLE",
    var renovationMode: String = "OFF", var station: JsonObject? = null, var startTime: Long = 0, var position: Int? = null
)

/** An unpaid irregularity of one of the user's vehicles; an appeal sets appealed. */
class StandInIrregularity(val id: String, val plate: String, val place: String, val value: Double, var appealed: Boolean = false)

fun StandInServer.ticketCalls() {
    handlers["ws80"] = { fields ->
        val ticket = userTicket(fields)
        val mode = fields["mode"]
        when {
            ticket == null -> error("Bilhete não encontrado.")
            mode != "ON" && mode != "OFF" -> error("Modo de renovação inválido.")
            else -> {
                ticket.renovationMode = mode
                ok().apply { add("data", JsonObject().apply { add("tickets", ticketsJson(user(fields)!!)) }) }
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
            fields["action"] == "AVAILABLE" && ticket.state !in setOf("AVAILABLE", "RESERVED") -> error("Este bilhete não pode retirar.")
            else -> {
                ticket.position = null
                if (fields["action"] == "RESERVED" || fields["action"] == "AVAILABLE") {
                    ticket.state = if (fields["action"] == "RESERVED") "RESERVED" else "TRIP"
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
    for (code in listOf("ws82", "ws83")) handlers[code] = { fields ->
        val ticket = users.find { it.token == fields["token"] }?.bikeTickets?.find { it.token == fields["ticketToken"] }
        val station = stations.find { it["id"]?.asString == fields["stationId"] }
        val number = fields["positionNumber"]?.toIntOrNull()
        val positions = station?.get("positions")?.asJsonArray?.map { it.asJsonObject["number"].asInt }.orEmpty()
        val holder = users.flatMap { it.bikeTickets }.find { it !== ticket && it.state != "AVAILABLE" && it.station == station && it.position == number }
        when {
            ticket == null -> error("Bilhete não encontrado.")
            number !in positions -> error("Posição não encontrada nesta estação.")
            holder != null -> error("A posição $number já está com outro bilhete.")
            else -> ok().also { ticket.station = station; ticket.position = number }
        }
    }
}

fun StandInServer.irregularityCalls() {
    handlers["ws54"] = { fields ->
        val user = user(fields)
        if (user == null) error("Usuário não encontrado.")
        else ok().apply { add("data", JsonObject().apply { add("irregularities", irregularitiesJson(user)) }) }
    }
    handlers["ws72"] = { fields ->
        val irregularity = userIrregularity(fields)
        if (irregularity == null) error("Irregularidade não encontrada.")
        else ok().also { irregularity.appealed = true }
    }
    handlers["ws69"] = { fields ->
        val irregularity = userIrregularity(fields)
        if (irregularity == null) error("Irregularidade não encontrada.")
        else ok().also { user(fields)!!.irregularities.remove(irregularity) }
    }
    handlers["ws43"] = { fields ->
        val user = user(fields)
        val due = user?.irregularities.orEmpty().toList()
        val total = due.sumOf { it.value }
        val text = when {
            user == null -> "Usuário não encontrado."
            due.isEmpty() -> "Não há irregularidades a pagar."
            fields["paymentMethod"] != "CREDITS" -> "Forma de pagamento não aceita."
            user.credits < total -> "Saldo insuficiente."
            else -> null
        }
        if (text == null) {
            user!!.credits -= total
            user.irregularities.clear()
        }
        JsonObject().apply {
            add("result", JsonObject().apply {
                user?.let { add("user", userJson(it)) }
                add("errorMessage", (if (text == null) ok() else error(text))["errorMessage"].asJsonObject.also {
                    if (text == null) it["message"].asJsonObject.addProperty("userMessage", "Pagamento de ${money(total)} realizado.")
                })
            })
        }
    }
}

/** The popup asking the user to pay while irregularities are due, with the credits to pay them. */
fun irregularityPopup(user: StandInUser) = user.irregularities.takeIf { it.isNotEmpty() }?.let { due ->
    JsonObject().apply {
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
            // Each saved card, paying by the card types and with the preferences the card carries.
            user.cards.forEach { card -> add(card.deepCopy().apply { addProperty("paymentMethod", "CARD"); addProperty("name", card["label"].asString); addProperty("cardPayment", true) }) }
            add(JsonObject().apply {
                addProperty("paymentMethod", "CREDITS")
                addProperty("name", "Créditos")
                addProperty("description", "Saldo ${money(user.credits)}")
                addProperty("cardPayment", false)
                addProperty("defaultOption", true)
            })
        })
    }
}

private fun irregularitiesJson(user: StandInUser) = JsonArray().apply {
    user.irregularities.forEach { irregularity ->
        add(JsonObject().apply {
            addProperty("id", irregularity.id)
            addProperty("plate", irregularity.plate)
            addProperty("value", money(irregularity.value))
            addProperty("appealed", irregularity.appealed)
        })
    }
}

private fun StandInServer.userIrregularity(fields: Map<String, String>) =
    user(fields)?.irregularities?.find { it.id == fields["irregularityId"] }

private fun StandInServer.userTicket(fields: Map<String, String>) =
    user(fields)?.bikeTickets?.find { it.token == fields["ticketToken"] }

/** A ticket's state in words, as the speed screen shows it. */
private val stateWords = mapOf("AVAILABLE" to "Disponível", "RESERVED" to "Reservado", "TRIP" to "Em viagem", "BLOCKED" to "Bloqueado")

/** The user's tickets as the app reads them: a reservation or a trip at a recorded position carries it and its docked bike's number. */
fun ticketsJson(user: StandInUser) = JsonArray().apply {
    user.bikeTickets.forEachIndexed { index, ticket ->
        add(JsonObject().apply {
            addProperty("ticketId", "${index + 1}")
            addProperty("token", ticket.token)
            addProperty("name", ticket.name)
            addProperty("number", "Nº ${index + 1}")
            addProperty("renovationMode", ticket.renovationMode)
            addProperty("hasAlert", false)
            add("status", JsonObject().apply {
                addProperty("state", ticket.state)
                addProperty("description", stateWords[ticket.state])
                add("stationId", ticket.station?.get("id"))
                add("stationName", ticket.station?.get("name"))
                if (ticket.state == "RESERVED" || ticket.state == "TRIP") {
                    addProperty("startTime", ticket.startTime)
                    addProperty("running", true)
                    ticket.position?.let { number ->
                        addProperty("positionNumber", "$number")
                        add("bikeNumber", ticket.station?.get("positions")?.asJsonArray?.map { it.asJsonObject }?.find { it["number"]?.asInt == number }?.get("bikeNumber"))
                    }
                }
            })
        })
    }
}
