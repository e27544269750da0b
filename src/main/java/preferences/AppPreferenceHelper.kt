/*
 * Persists the app's state in one private SharedPreferences file: plain strings are stored
 * directly, while objects, lists and maps go through one shared Gson as JSON text and are parsed
 * again on every read. Because of this, each getter returns newly built objects, and changing them
 * does nothing until a save method is called. Many members are aliases for the same key (the user,
 * the device id, the login token), so a write through one is seen through all of them. Setters use
 * apply(), so the in-memory value changes at once and later reads see it. Missing keys give
 * defaults: empty strings, empty lists or maps, or null for stored objects.
 */
package preferences

import android.content.Context
import android.content.SharedPreferences
import app.errors.ReminderState
import br.com.renvavex.plataformamobc.data.models.Gender
import br.com.renvavex.plataformamobc.data.models.Kml
import br.com.renvavex.plataformamobc.data.models.ScreenLanguages
import br.com.renvavex.plataformamobc.data.models.Ticket
import br.com.renvavex.plataformamobc.data.models.response.StationResponse
import br.com.renvavex.plataformamobc.data.models.response.TicketsResponse
import br.com.renvavex.plataformamobc.data.models.Rates
import br.com.renvavex.plataformamobc.data.models.Vehicle
import br.com.renvavex.plataformamobc.data.models.response.BoletoResponse
import br.com.renvavex.plataformamobc.data.models.response.PixResponse
import br.com.renvavex.plataformamobc.data.models.Country
import br.com.renvavex.plataformamobc.data.models.EnterpriseConfig
import br.com.renvavex.plataformamobc.data.models.User
import br.com.renvavex.plataformamobc.data.models.BikeStation
import br.com.renvavex.plataformamobc.data.models.response.InfoResponse
import br.com.renvavex.plataformamobc.data.models.response.LoginResponse
import br.com.renvavex.plataformamobc.data.models.response.PaymentHistoryResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.android.gms.maps.model.LatLng
import com.google.gson.JsonElement

/**
 * The app's stored state: plain values as preference keys, objects as their JSON.
 */
class AppPreferenceHelper(context: Context) {
    /**
     * MODE_PRIVATE limits the file to this app, and every accessor below reads and writes through
     * this one instance.
     */
    val preferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    /**
     * One Gson with default settings serves every JSON read and write in this class.
     */
    val gson = Gson()

    /**
     * A missing key reads as an empty string here and in the other non-null String properties.
     */
    var userName: String
        get() = preferences.getString("PREF_KEY_USER_NAME", "")!!
        set(value) = preferences.edit().putString("PREF_KEY_USER_NAME", value).apply()

    var userEmail: String
        get() = preferences.getString("PREF_KEY_USER_EMAIL", "")!!
        set(value) = preferences.edit().putString("PREF_KEY_USER_EMAIL", value).apply()

    /**
     * Unlike userName, a missing token reads as null, and setting null removes the key, so it
     * reads back as null.
     */
    var token: String?
        get() = preferences.getString("PREF_KEY_TOKEN", null)
        set(value) = preferences.edit().putString("PREF_KEY_TOKEN", value).apply()

    var deviceId: String
        get() = preferences.getString("PREF_KEY_DEVICE_ID", "")!!
        set(value) = preferences.edit().putString("PREF_KEY_DEVICE_ID", value).apply()

    var cityName: String?
        get() = preferences.getString("PREF_KEY_CITY_NAME", null)
        set(value) = preferences.edit().putString("PREF_KEY_CITY_NAME", value).apply()

    var firebaseToken: String
        get() = preferences.getString("PREF_KEY_FIREBASE_TOKEN", "")!!
        set(value) = preferences.edit().putString("PREF_KEY_FIREBASE_TOKEN", value).apply()

    var cpf: String
        get() = preferences.getString("PREF_KEY_CPF", "")!!
        set(value) = preferences.edit().putString("PREF_KEY_CPF", value).apply()

    /**
     * TopicTypeToken keeps the String element type for Gson, and the "[]" default gives an empty
     * list when nothing is stored.
     */
    var topics: ArrayList<String>
        get() = gson.fromJson(preferences.getString("PREF_KEY_TOPIC", "[]"), TopicTypeToken().type)
        set(value) = preferences.edit().putString("PREF_KEY_TOPIC", gson.toJson(value)).apply()

    /**
     * Parsed with the raw ArrayList class, so Gson returns its generic forms: JSON objects come
     * back as maps and numbers as Double, not as typed models.
     */
    @Suppress("UNCHECKED_CAST")
    var favorites: ArrayList<Any>
        get() = gson.fromJson(preferences.getString("PREF_KEY_FAVORITES", "[]"), ArrayList::class.java) as ArrayList<Any>
        set(value) = preferences.edit().putString("PREF_KEY_FAVORITES", gson.toJson(value)).apply()

    /**
     * Re-parsed on every access, and null when nothing or a JSON null was saved.
     */
    val info: InfoResponse?
        get() = read("PREF_KEY_INFO", InfoResponse::class.java)

    /** The app info, and the sign-up's country list that it hands out. */
    fun saveInfo(info: InfoResponse) {
        write("PREF_KEY_INFO", info)
        // Countries are copied out only when present, so an info without them leaves the
        // previously saved countries in place.
        info.data?.countries?.let { write("PREF_KEY_COUNTRIES", it) }
    }

    fun getUser(): User? = read("PREF_KEY_USER", User::class.java)

    fun getKmlMain(): Kml? = read("PREF_KEY_KML_MAIN", Kml::class.java)

    fun getKmlSecondary(): Kml? = read("PREF_KEY_KML_SECONDARY", Kml::class.java)

    // The sign-up screens' state: the app settings, the lists they offer, the login they save.
    fun getConfig(): InfoResponse.Configuration = info?.data?.configuration ?: InfoResponse.Configuration()

    /**
     * Same value as getConfig() and getSettings(). With no saved info, or no data or configuration
     * inside it, each call builds a new default Configuration that is never stored.
     */
    val configuration: InfoResponse.Configuration
        get() = getConfig()

    /**
     * The anonymous TypeToken keeps the Country element type so that elements parse as Country.
     * Returns null, not an empty list, until saveInfo has stored some countries.
     */
    fun countries(): ArrayList<Country>? = readList("PREF_KEY_COUNTRIES", object : TypeToken<ArrayList<Country>>() {})

    /**
     * A new default EnterpriseConfig is returned when nothing is stored, and it is not saved.
     */
    val enterpriseConfig: EnterpriseConfig
        get() = read("PREF_KEY_ENTERPRISES", EnterpriseConfig::class.java) ?: EnterpriseConfig()

    /**
     * A null response, or one without data or user, stores JSON null under the user key, so
     * getUser() then returns null.
     */
    fun saveLoginResponse(response: LoginResponse?) = saveUser(response?.data?.user)

    /**
     * Writes the key that getUserToken(), getAuthToken() and loginToken() also read.
     */
    fun setUserToken(value: String) {
        token = value
    }

    /** The token of a login not yet confirmed. */
    fun setPendingToken(value: String?) = preferences.edit().putString("PREF_KEY_PENDING_TOKEN", value).apply()

    /**
     * Alias of setPendingToken. Both write the pending-token key, which is separate from token.
     */
    fun setTemporaryToken(value: String?) = setPendingToken(value)

    fun setStoredItems(items: ArrayList<Any>) = write("PREF_KEY_ITEMS", items)

    fun setStoredEntries(entries: ArrayList<Any>) = write("PREF_KEY_ENTRIES", entries)

    /**
     * The cached setters only forward, so both pairs write the same two keys.
     */
    fun setCachedItems(items: ArrayList<Any>) = setStoredItems(items)

    fun setCachedEntries(entries: ArrayList<Any>) = setStoredEntries(entries)

    fun getSettings() = getConfig()

    /**
     * Works like read(), but takes a TypeToken so that generic element types survive parsing. A
     * missing key gives null.
     */
    private fun <T> readList(key: String, type: TypeToken<T>): T? =
        preferences.getString(key, null)?.let { gson.fromJson(it, type.type) }

    // Wallet, payments and menu
    fun savePaymentMethods(methods: List<Any>) = write("PREF_KEY_PAYMENT_METHODS", methods)

    /**
     * Setting null stores JSON null, which reads back as null, just as if nothing had been saved.
     */
    var paymentHistoryResponse: PaymentHistoryResponse?
        get() = read("PREF_KEY_PAYMENT_HISTORY", PaymentHistoryResponse::class.java)
        set(value) = write("PREF_KEY_PAYMENT_HISTORY", value)

    /**
     * A missing key gives null without parsing. Stored text goes through Gson, which gives null
     * for the JSON text null.
     */
    private fun <T> read(key: String, type: Class<T>): T? =
        preferences.getString(key, null)?.let { gson.fromJson(it, type) }

    /**
     * A null value becomes the JSON text null rather than removing the key, which is why read()
     * has to handle it.
     */
    private fun write(key: String, value: Any?) {
        preferences.edit().putString(key, gson.toJson(value)).apply()
    }

    // The vehicle screens' state: the stored user's id, the vehicle in use (else the first
    // registered one), the loaded tickets.
    fun getUserId(): String = getUser()?.id.orEmpty()

    /**
     * Takes the first entry of the in-use list under PREF_KEY_BIKE, or "" when that list is empty
     * or its first vehicle has no id. getDefaultVehicleId reads the registered list under
     * PREF_KEY_VEHICLES instead.
     */
    fun getVehicleId(): String = getActiveVehicles().firstOrNull()?.id.orEmpty()

    fun getDefaultVehicleId(): String = getVehicles().firstOrNull()?.id.orEmpty()

    /** The tickets of an answer, in the one form the ticket screens read (the list). */
    fun saveTickets(tickets: TicketsResponse) = saveTickets(tickets.getData()?.getTickets() ?: ArrayList())

    // The map screen's data (PREF_KEY_BIKE holds the vehicles in use).
    fun getActiveVehicles(): List<Vehicle> =
        gson.fromJson(preferences.getString("PREF_KEY_BIKE", "[]"), Array<Vehicle>::class.java).toList()

    /**
     * The "[]" default gives an empty list when no stations are stored.
     */
    fun getStations(): List<BikeStation> =
        gson.fromJson(preferences.getString("PREF_KEY_STATIONS", "[]"), Array<BikeStation>::class.java).toList()

    fun saveStations(stations: List<BikeStation>) = write("PREF_KEY_STATIONS", stations)

    fun savePilotHistory(history: JsonElement) = write("PREF_KEY_PILOT_HISTORY", history)

    fun saveDebitAccounts(accounts: JsonElement) = write("PREF_KEY_DEBIT_ACCOUNTS", accounts)

    fun getHeatMap(): List<LatLng> =
        gson.fromJson(preferences.getString("PREF_KEY_HEAT_MAP", "[]"), Array<LatLng>::class.java).toList()

    /** Adds the vehicle to the stored list, in place of one with the same plate. */
    fun saveVehicle(vehicle: Vehicle) = write("PREF_KEY_VEHICLES", getVehicles().filter { it.plate != vehicle.plate } + vehicle)

    // The identity check's reads: the stored user, the device id under its other names
    val loggedUser: User?
        get() = getUser()

    /**
     * saveLoginResponse and saveLogin also write this key. getUser(), loggedUser, user() and the
     * user property all read it. The property's getter is renamed storedUser on the JVM because
     * its default name getUser would clash with getUser().
     */
    fun saveUser(user: User?) = write("PREF_KEY_USER", user)

    /**
     * imei, currentSession() and getSessionKey() all return deviceId, so they change together
     * whenever deviceId is set.
     */
    val imei: String
        get() = deviceId

    /** The device id the server's session was opened with (renewing it registers it again). */
    fun currentSession(): String = deviceId

    // The parking purchase's state.
    fun getUserToken(): String = token ?: ""

    /**
     * A missing key gives "".
     */
    fun getDefaultToken(): String = preferences.getString("PREF_KEY_DEFAULT_TOKEN", "")!!

    fun getSessionKey(): String = currentSession()

    /**
     * Null, not empty, when nothing is stored; the TypeToken keeps the ScreenLanguages element
     * type.
     */
    fun getScreenLanguages(): ArrayList<ScreenLanguages>? =
        preferences.getString("PREF_KEY_SCREEN_LANGUAGES", null)?.let { gson.fromJson(it, object : TypeToken<ArrayList<ScreenLanguages>>() {}.type) }

    fun getRates(): Rates? = read("PREF_KEY_RATES", Rates::class.java)

    fun saveRates(rates: Rates) = write("PREF_KEY_RATES", rates)

    /**
     * The "[]" default gives an empty list. saveVehicles replaces the whole list, while
     * saveVehicle drops any entry with the same plate and appends the new one: stored [A plate X,
     * B plate Y] plus A2 with plate X becomes [B, A2].
     */
    fun getVehicles(): List<Vehicle> =
        gson.fromJson(preferences.getString("PREF_KEY_VEHICLES", "[]"), object : TypeToken<List<Vehicle>>() {}.type)

    fun saveVehicles(vehicles: List<Vehicle>) = write("PREF_KEY_VEHICLES", vehicles)

    /**
     * The "{}" default gives an empty map, and the TypeToken keeps ReminderState as the value
     * type.
     */
    fun getReminders(): Map<String, ReminderState> =
        gson.fromJson(preferences.getString("PREF_KEY_REMINDERS", "{}"), object : TypeToken<Map<String, ReminderState>>() {}.type)

    fun saveReminders(reminders: Map<String, ReminderState>) = write("PREF_KEY_REMINDERS", reminders)

    fun saveBoletos(boletos: List<BoletoResponse.Boleto>) = write("PREF_KEY_BOLETOS", boletos)

    fun getBoletoResponse(): BoletoResponse? = read("PREF_KEY_BOLETO_RESPONSE", BoletoResponse::class.java)

    fun saveBoletoResponse(response: BoletoResponse) = write("PREF_KEY_BOLETO_RESPONSE", response)

    fun getPixResponse(): PixResponse? = read("PREF_KEY_PIX_RESPONSE", PixResponse::class.java)

    fun savePixResponse(response: PixResponse) = write("PREF_KEY_PIX_RESPONSE", response)

    // The profile's reads: the stored user and its tokens, the login saved from an answer
    fun user(): User? = getUser()

    /**
     * Writes the same key as saveUser, so it replaces the stored user. A login without data or
     * user stores JSON null.
     */
    fun saveLogin(login: LoginResponse) = write("PREF_KEY_USER", login.data?.user)

    /**
     * Reads PREF_KEY_USER_TOKEN, a separate key from the one that token and loginToken() use. A
     * missing key gives "", not null.
     */
    fun userToken(): String? = preferences.getString("PREF_KEY_USER_TOKEN", "")

    fun loginToken(): String? = token

    /**
     * Null when nothing is stored.
     */
    fun lastCpfRevision(): String? = preferences.getString("PREF_KEY_LAST_CPF_REVISION", null)

    /**
     * Parsed as an array, then copied into an ArrayList. Null when no genders are stored.
     */
    fun getGenders(): ArrayList<Gender>? = read("PREF_KEY_GENDERS", Array<Gender>::class.java)?.let { ArrayList(it.toList()) }

    var url: String?
        get() = preferences.getString("PREF_KEY_URL", null)
        set(value) = preferences.edit().putString("PREF_KEY_URL", value).apply()

    // The ticket screen's state: the last tickets answer, the tickets shown, the chosen station.
    fun getTicketsResponse(): TicketsResponse = read("PREF_KEY_TICKETS_RESPONSE", TicketsResponse::class.java) ?: TicketsResponse()

    fun saveTicketsResponse(response: TicketsResponse) = write("PREF_KEY_TICKETS_RESPONSE", response)

    /**
     * Null, not empty, when no list was saved; RemoveCardDialog treats that case as an empty list.
     */
    fun getTickets(): ArrayList<Ticket>? =
        preferences.getString("PREF_KEY_TICKET_LIST", null)?.let { gson.fromJson(it, object : TypeToken<ArrayList<Ticket>>() {}.type) }

    /**
     * The TicketsResponse overload also lands here, saving an empty list when the answer has no
     * data or tickets. Each save replaces the stored list as a whole.
     */
    fun saveTickets(tickets: ArrayList<Ticket>) = write("PREF_KEY_TICKET_LIST", tickets)

    /**
     * Like getTicketsResponse, this gives a new, unsaved default object when nothing is stored.
     */
    fun getStationResponse(): StationResponse = read("PREF_KEY_STATION_RESPONSE", StationResponse::class.java) ?: StationResponse()

    fun saveStationResponse(response: StationResponse) = write("PREF_KEY_STATION_RESPONSE", response)

    // The irregularity popup's reads: the stored user, the account paying.
    @get:JvmName("storedUser")
    val user: User?
        get() = getUser()

    /**
     * A missing key reads as "".
     */
    var activeAccountId: String
        get() = preferences.getString("PREF_KEY_ACTIVE_ACCOUNT_ID", "")!!
        set(value) = preferences.edit().putString("PREF_KEY_ACTIVE_ACCOUNT_ID", value).apply()

    // The bike position choice's reads: the login (the account id stands in when empty), the auth token
    fun getLogin(): String = preferences.getString("PREF_KEY_LOGIN", "")!!

    /**
     * Same result as getUserToken(): the token key's value, or "" when it is unset.
     */
    fun getAuthToken(): String = getUserToken()

    /** The account is the stored user's. */
    val accountId: String
        get() = getUserId()

    /**
     * PREF_NAME names the preferences file, so every AppPreferenceHelper instance shares the same
     * stored values, whichever Context built it.
     */
    companion object {
        const val PREF_NAME = "plataformamobc"
    }
}
