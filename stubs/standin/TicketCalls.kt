// Stand-in for the backend's bike-ticket calls (see StandInServer): the automatic-renewal switch
// (ws80) and a ticket's action at a chosen station (ws81: reserve, cancel the reservation, take),
// answered from the tickets and stations the server keeps.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** A user's bike ticket: state AVAILABLE, RESERVED, TRIP or BLOCKED; a reservation keeps its station and start. */
class StandInTicket(
    val userToken: String, val token: String, val name: String, var state: String = "AVAILABLE",
    var renovationMode: String = "OFF", var station: StandInStation? = null, var startTime: Long = 0
)

class StandInStation(val id: String, val name: String, val latitude: Double, val longitude: Double)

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
        val station = stations.find { it.id == fields["stationId"] }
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
                ok().apply { add("data", JsonObject().apply { add("stations", JsonArray().apply { add(stationJson(station)) }) }) }
            }
        }
    }
}

private fun StandInServer.userTicket(fields: Map<String, String>) =
    tickets.find { it.token == fields["ticketToken"] && it.userToken == fields["userToken"] }

/** The user's tickets as the app reads them. */
fun StandInServer.ticketsJson(userToken: String) = JsonArray().apply {
    tickets.filter { it.userToken == userToken }.forEachIndexed { index, ticket ->
        add(JsonObject().apply {
            addProperty("ticketId", "${index + 1}")
            addProperty("token", ticket.token)
            addProperty("name", ticket.name)
            addProperty("number", "Nº ${index + 1}")
            addProperty("renovationMode", ticket.renovationMode)
            addProperty("hasAlert", false)
            add("status", JsonObject().apply {
                addProperty("state", ticket.state)
                addProperty("stationId", ticket.station?.id)
                addProperty("stationName", ticket.station?.name)
                if (ticket.state == "RESERVED") {
                    addProperty("startTime", ticket.startTime)
                    addProperty("running", true)
                }
            })
        })
    }
}

fun stationJson(station: StandInStation) = JsonObject().apply {
    addProperty("id", station.id)
    addProperty("name", station.name)
    addProperty("latitude", station.latitude)
    addProperty("longitude", station.longitude)
}
