// Stand-in for the backend's vehicle calls (see StandInServer): vehicle tickets (ws90), register a
// vehicle (ws91), active vehicles (ws92), end a parking (ws93) and the push token (ws94), answered
// from the caller's user.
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
        val user = user(fields)
        if (token.isEmpty() || user == null) error("Token inválido.") else ok().also { user.pushToken = token }
    }
    handlers["ws93"] = { fields ->
        val vehicle = user(fields)?.vehicles?.find { it["plate"].asString == fields["plate"] }
        if (vehicle == null) error("Veículo não encontrado.")
        else if (vehicle.remove("usage") == null) error("Veículo sem estacionamento ativo.")
        else ok()
    }
    handlers["ws92"] = { fields ->
        val user = user(fields)
        // This answer carries its errorMessage inside data.
        val data = if (user == null) error("Usuário não encontrado.") else ok().apply {
            add("user", userJson(user))
            add("bikes", JsonArray().apply {
                user.vehicles.forEach { add(vehicleJson(user, it)) }
                // A user with no vehicle yet is offered one open slot (not stored), which the map shows as the register card.
                if (user.vehicles.isEmpty()) add(JsonObject().apply { addProperty("plate", ""); addProperty("isActive", true) })
            })
            add("stations", JsonArray().apply { stations.forEach { add(it) } })
        }
        JsonObject().apply { add("data", data) }
    }
    handlers["ws90"] = { fields ->
        ok().apply {
            add("data", JsonObject().apply {
                add("tickets", users.flatMap { it.vehicles }.find { it["id"]?.asString == fields["vehicleId"] }?.get("tickets") ?: JsonArray())
            })
        }
    }
    handlers["ws91"] = { fields ->
        val plate = fields["plate"].orEmpty()
        val user = user(fields)
        when {
            user == null -> error("Usuário não encontrado.")
            plate.isEmpty() || vehicleTypes.none { it["id"].asString == fields["type"] } -> error("Informe a placa e o tipo do veículo.")
            user.vehicles.any { it["plate"].asString == plate } -> error("Veículo já cadastrado.")
            else -> {
                val vehicle = JsonObject()
                vehicle.addProperty("id", "v${users.sumOf { it.vehicles.size } + 1}")
                listOf("plate", "model", "year", "state", "city").forEach { vehicle.addProperty(it, fields[it]) }
                vehicle.addProperty("type", vehicleTypes.first { it["id"].asString == fields["type"] }["code"].asString)
                user.vehicles.add(vehicle)
                ok().apply { add("data", JsonObject().apply { add("vehicle", vehicle) }) }
            }
        }
    }
}

/** A time as the cards show it. */
private fun clock(millis: Long) = java.text.SimpleDateFormat("dd/MM/yyyy HH:mm").format(java.util.Date(millis))

/** The vehicle as the app reads it, its usage as of now: parked (status 0) with the seconds left and its start and end, irregular (status 5) while an irregularity is due, else empty. */
fun vehicleJson(user: StandInUser, vehicle: JsonObject): JsonObject = vehicle.deepCopy().apply {
    val usage = vehicle["usage"]?.asJsonObject?.deepCopy() ?: JsonObject()
    val left = (usage["endTime"]?.asLong ?: 0) - System.currentTimeMillis()
    val irregular = user.irregularities.any { it.plate == vehicle["plate"].asString }
    add("usage", if (left > 0) usage.apply {
        addProperty("status", 0); addProperty("timeInSeconds", left / 1000); addProperty("isChronometer", false)
        get("startTime")?.let { addProperty("startDate", clock(it.asLong)) }
        addProperty("endDate", clock(get("endTime").asLong))
    } else if (irregular) JsonObject().apply { addProperty("status", 5) } else JsonObject())
    // A parking is activated unless it was stored as waiting for its renewal.
    if (left > 0 || irregular) this["usage"].asJsonObject.apply { addProperty("rented", true); addProperty("isActivated", left > 0 && usage["isActivated"]?.asBoolean != false) }
}
