// Stand-in for the app's backend, which is not part of this repository: a small HTTP server on
// this machine that answers the app's ws calls (form posts to /ws, dispatched on the "ws" field,
// checked against their checksum) from one state: registered devices, the city settings, the
// sign-up's countries and the users with all that is theirs.
// Each part of the app registers its calls from its own file (StandInServer.xxxCalls()).
package standin

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import util.WsParams

class StandInServer(port: Int = 0) {
    private val server: HttpServer = HttpServer.create(InetSocketAddress("localhost", port), 0)
    private val gson = Gson()

    /** Devices registered by their imei, and the user logged in on each device. */
    val devices = mutableSetOf<String>()
    val logins = HashMap<String, StandInUser>()

    /** The city settings that the app-info call hands out, and the vehicle types users may register (code: the letter a vehicle's type is answered as). */
    var cityName = "Recife"
    var defaultName = "Recife"
    val vehicleTypes = mutableListOf(JsonObject().apply { addProperty("id", 1); addProperty("name", "Carro"); addProperty("code", "C"); addProperty("isDefault", true) })
    /** The sign-up's countries (id, code, name, phone mask); id 1 is the default. */
    val countries = mutableListOf(listOf("1", "BR", "Brasil", "(##) #####-####"), listOf("2", "AR", "Argentina", "## ####-####"), listOf("3", "PT", "Portugal", "### ### ###"))

    /** Known addresses by zip code (8 digits): street, district, city, province, complement. */
    val addresses = mutableMapOf<String, List<String>>()

    /** The users, each holding their vehicles, balances, tickets and irregularities (StandInUser). */
    val users = mutableListOf<StandInUser>()
    /** The city's bike stations and parking rates. */
    val stations = mutableListOf<JsonObject>()
    val parkingRates = LinkedHashMap<String, ParkingRate>()
    /** Purchases (WalletCalls.kt): a charge (PIX, boleto, debit, card) stays pending until pay(id). */
    val purchases = mutableListOf<StandInPurchase>()
    val elderly = mutableSetOf<String>()
    /** The documents the identity check asks for. */
    var selfieDocuments = listOf("CNH", "RG")

    /** Every call received, in order, as its fields. */
    val calls = mutableListOf<Map<String, String>>()

    /** The answer to each ws code; each part of the app registers its calls in its own file. */
    val handlers = HashMap<String, (Map<String, String>) -> JsonObject>()

    val baseUrl: String
        get() = "http://localhost:${server.address.port}/"

    init {
        startCalls()
        signUpCalls()
        vehicleCalls()
        ticketCalls()
        irregularityCalls()
        walletCalls()
        selfieCalls()
        parkingCalls()
        profileCalls()
        server.createContext("/ws") { exchange ->
            val fields = exchange.requestBody.bufferedReader().readText().split("&").filter { it.isNotEmpty() }
                .associate { field ->
                    val (key, value) = (field.split("=", limit = 2) + "").take(2)
                    URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
                }
            val answer = synchronized(this) {
                calls.add(fields)
                answer(fields)
            }
            val body = gson.toJson(answer).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
    }

    fun start(): StandInServer {
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun answer(fields: Map<String, String>): JsonObject {
        if (fields["checksum"] != WsParams.checksum(WsParams.concatValues(fields))) return error("Checksum inválido.")
        val handler = handlers[fields["ws"]] ?: return error("Serviço desconhecido: ${fields["ws"]}")
        return handler(fields)
    }

    /** The start's calls: device registration (ws1) and the app info (ws2). */
    private fun startCalls() {
        handlers["ws1"] = { fields ->
            val imei = fields["imei"].orEmpty()
            if (imei.isEmpty()) error("Dispositivo sem identificação.") else ok().also { devices.add(imei) }
        }
        handlers["ws2"] = { fields ->
            if (fields["imei"] !in devices) error("Dispositivo não registrado.")
            else ok().apply {
                add("data", JsonObject().apply {
                    add("configuration", JsonObject().apply {
                        addProperty("cityName", cityName)
                        addProperty("defaultName", defaultName)
                        addProperty("baseUrl", baseUrl)
                    })
                    add("vehicleTypes", JsonArray().apply { vehicleTypes.forEach { add(it) } })
                    add("countries", gson.toJsonTree(countries.map { (id, code, name, mask) -> mapOf("id" to id.toInt(), "code" to code, "name" to name, "phoneMask" to mask) }))
                })
            }
        }
    }

    /** The caller: the user of the call's token, else of its user id, else the one logged in on its device. */
    fun user(fields: Map<String, String>): StandInUser? {
        val id = fields["userId"] ?: fields["customer"]
        return when {
            "userToken" in fields -> users.find { it.token == fields["userToken"] }
            id != null -> users.find { it.id == id }
            else -> logins[fields["imei"]]
        }
    }

    /** The whole user as the app stores it: their fields, token, balances and, while irregularities are due, the popup asking to pay. */
    fun userJson(user: StandInUser): JsonObject = user.fields.deepCopy().apply {
        addProperty("id", user.id)
        addProperty("token", user.token)
        addProperty("creditBalance", money(user.credits))
        add("walletRenvavex", JsonObject().apply { addProperty("balance", money(user.wallet)) })
        irregularityPopup(user)?.let { add("irregularityPopup", it) }
    }

    /** Issues a purchase for the user; one paid by a charge waits for pay(id) to deliver what it bought. */
    fun purchase(user: StandInUser, kind: String, value: Double, paymentMethod: String, onPaid: () -> Unit = {}) =
        StandInPurchase((purchases.size + 1).toString(), user, kind, value, paymentMethod, onPaid = onPaid).also { purchases.add(it) }

    /** The payment provider's notice that the charge was paid: it delivers what was bought. Only a test calls it. */
    fun pay(id: String) = synchronized(this) { purchases.find { it.id == id && !it.paid }?.apply { paid = true; onPaid() } }

    fun ok(text: String? = null) = JsonObject().apply { add("errorMessage", message(false, text)) }

    fun error(text: String) = JsonObject().apply { add("errorMessage", message(true, text)) }

    private fun message(isError: Boolean, text: String?) = JsonObject().apply {
        addProperty("error", isError)
        add("message", JsonObject().apply {
            addProperty("title", if (isError) "Atenção" else null)
            addProperty("userMessage", text)
        })
    }
}

/**
 * A user: the fields the app reads (name, email, globalId, cpf, birthDate, ...), the token of the
 * last login, the credits and wallet balances, the vehicles (each with an id, its tickets and,
 * while parked, its usage), bike tickets, irregularities, saved cards, chat messages and the
 * validations asked for.
 */
class StandInUser(val id: String, var token: String, val fields: JsonObject = JsonObject()) {
    var credits = 0.0
    var wallet = 0.0
    var pushToken = ""
    val vehicles = mutableListOf<JsonObject>()
    val bikeTickets = mutableListOf<StandInTicket>()
    val irregularities = mutableListOf<StandInIrregularity>()
    val cards = mutableListOf<JsonObject>()
    val chat = mutableListOf<String>()
    val validations = mutableListOf<String>()
}

fun money(value: Double) = String.format(java.util.Locale("pt", "BR"), "R$ %.2f", value)
