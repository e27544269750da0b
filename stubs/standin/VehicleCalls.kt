// Stand-in for the backend's vehicle calls (see StandInServer): vehicle tickets (ws90), register a
// vehicle (ws91), active vehicles (ws92), end a parking (ws93) and the push token (ws94), answered
// from the server's state.
package standin

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * The vehicle part's calls: the vehicle's tickets (ws90), registering a vehicle (ws91) and the map
 * data (ws92): the user, their vehicles with each one's usage (empty when not parked), and the stations; ending a
 * vehicle's parking (ws93); the user's push token (ws94).
 */
fun StandInServer.vehicleCalls() {
    handlers["ws94"] = { fields ->
        val token = fields["firebaseToken"].orEmpty()
        if (token.isEmpty()) error("Token inválido.") else ok().also { pushTokens[fields["userToken"].orEmpty()] = token }
    }
    handlers["ws93"] = { fields ->
        val plate = fields["plate"].orEmpty()
        if (vehicles[fields["userToken"].orEmpty()]?.any { it["plate"].asString == plate } != true) error("Veículo não encontrado.")
        else if (usages.remove(plate) == null) error("Veículo sem estacionamento ativo.")
        else ok()
    }
    handlers["ws92"] = { fields ->
        val token = fields["userToken"].orEmpty()
        val user = users[token]
        // This answer carries its errorMessage inside data.
        val data = if (user == null) error("Usuário não encontrado.") else ok().apply {
            add("user", user)
            add("bikes", JsonArray().apply {
                vehicles[token]?.forEach { add(it.deepCopy().apply { add("usage", usages[it["plate"].asString] ?: JsonObject()) }) }
            })
            add("stations", JsonArray().apply { stations.forEach { add(it) } })
        }
        JsonObject().apply { add("data", data) }
    }
    handlers["ws90"] = { fields ->
        ok().apply {
            add("data", JsonObject().apply {
                add("tickets", JsonArray().apply { tickets[fields["vehicleId"].orEmpty()]?.forEach { add(it) } })
            })
        }
    }
    handlers["ws91"] = { fields ->
        val plate = fields["plate"].orEmpty()
        val owned = vehicles.getOrPut(fields["userToken"].orEmpty()) { mutableListOf() }
        when {
            plate.isEmpty() || fields["type"].isNullOrEmpty() -> error("Informe a placa e o tipo do veículo.")
            owned.any { it["plate"].asString == plate } -> error("Veículo já cadastrado.")
            else -> {
                val vehicle = JsonObject()
                listOf("plate", "type", "model", "year", "state", "city").forEach { vehicle.addProperty(it, fields[it]) }
                owned.add(vehicle)
                ok().apply { add("data", JsonObject().apply { add("vehicle", vehicle) }) }
            }
        }
    }
}
