// Stand-in for the app's backend, which is not part of this repository: a small HTTP server on
// this machine that answers the app's ws calls (form posts to /ws, dispatched on the "ws" field,
// checked against their checksum) from state it keeps: registered devices, the city settings and
// the sign-up's countries.
// Each part of the app registers its calls from its own file (StandInServer.xxxCalls()).
package standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import util.WsParams

class StandInServer(port: Int = 0) {
    private val server: HttpServer = HttpServer.create(InetSocketAddress("localhost", port), 0)
    private val gson = Gson()

    /** Devices registered by their imei. */
    val devices = mutableSetOf<String>()

    /** The city settings that the app-info call hands out. */
    var cityName = "Recife"
    var defaultName = "Recife"
    /** The sign-up's countries (id, code, name, phone mask); id 1 is the default. */
    val countries = mutableListOf(listOf("1", "BR", "Brasil", "(##) #####-####"), listOf("2", "AR", "Argentina", "## ####-####"), listOf("3", "PT", "Portugal", "### ### ###"))

    /** Accounts signed up, as the fields they were created with (and their last token). */
    val accounts = mutableListOf<Map<String, String>>()

    /** Known addresses by zip code (8 digits): street, district, city, province, complement. */
    val addresses = mutableMapOf<String, List<String>>()

    /** The vehicles registered by each user token, and the tickets of each vehicle id. */
    val vehicles = mutableMapOf<String, MutableList<JsonObject>>()
    val tickets = mutableMapOf<String, MutableList<JsonObject>>()

    /** The users by token, each vehicle's usage (parking) by plate, and the bike stations. */
    val users = mutableMapOf<String, JsonObject>()
    val usages = mutableMapOf<String, JsonObject>()
    val stations = mutableListOf<JsonObject>()
    val pushTokens = mutableMapOf<String, String>()
    /** Bike tickets (at the stations above) and irregularities (TicketCalls.kt). */
    val bikeTickets = mutableListOf<StandInTicket>()
    val irregularities = mutableListOf<StandInIrregularity>()
    /** The wallet's state (WalletCalls.kt): balances and saved cards by imei, purchases, chats, elderly documents. */
    val balances = HashMap<String, Double>()
    val cards = HashMap<String, List<JsonObject>>()
    val purchases = mutableListOf<StandInPurchase>()
    val chats = HashMap<String, MutableList<String>>()
    val elderly = mutableSetOf<String>()
    /** The identity check: the selfie status of each device's user, and the documents it asks for. */
    val selfieStatus = HashMap<String, String>()
    var selfieDocuments = listOf("CNH", "RG")
    /** The profile (ProfileCalls.kt): users by user token, and the validations each one asked for. */
    val profileUsers = HashMap<String, JsonObject>()
    val profileValidations = HashMap<String, MutableList<String>>()

    /** Every call received, in order, as its fields. */
    val calls = mutableListOf<Map<String, String>>()

    /** Parking (ParkingCalls.kt): rates, vehicles, credit and wallet balances by user id, charges issued, session keys by user token. */
    val parkingRates = LinkedHashMap<String, ParkingRate>()
    val parkingVehicles = LinkedHashMap<String, ParkingVehicle>()
    val creditBalances = HashMap<String, Double>()
    val walletBalances = HashMap<String, Double>()
    val parkingCharges = mutableListOf<ParkingCharge>()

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
                    })
                    add("countries", gson.toJsonTree(countries.map { (id, code, name, mask) -> mapOf("id" to id.toInt(), "code" to code, "name" to name, "phoneMask" to mask) }))
                })
            }
        }
    }

    fun ok() = JsonObject().apply { add("errorMessage", message(false, null)) }

    fun error(text: String) = JsonObject().apply { add("errorMessage", message(true, text)) }

    private fun message(isError: Boolean, text: String?) = JsonObject().apply {
        addProperty("error", isError)
        add("message", JsonObject().apply {
            addProperty("title", if (isError) "Atenção" else null)
            addProperty("userMessage", text)
        })
    }
}
