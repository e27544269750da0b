package br.com.renvavex.plataformamobc.data.models

/** A vehicle of the user; usage is its parking, when one is active. */
class Vehicle(
    var id: String? = null,
    var plate: String? = null,
    var type: String? = null,
    var usage: Usage? = null,
    var activateRenew: Int? = null,
    var reminderMinutes: Int? = null,
    var model: String? = null,
    var year: String? = null,
    var state: String? = null,
    var city: String? = null,
    var isActive: Boolean = false,
    var isLocked: Boolean = false,
) : JsonParcelable() {
    companion object {
        @JvmField val CREATOR = Creator(Vehicle::class.java)
    }
}

/**
 * A vehicle's parking: its rate and when it ends. On the map cards: status 0 parked, 3 bike in
 * use, 5 irregular; its time in seconds (remaining, or elapsed for a chronometer) and where it is.
 */
class Usage(
    var id: String? = null,
    var rateCode: String? = null,
    var isRenewable: Boolean = false,
    var endTime: String? = null,
    var status: Int? = null,
    var timeInSeconds: Long = 0,
    var isChronometer: Boolean? = null,
    var latitude: Double = 0.0,
    var longitude: Double? = null,
    var label: String? = null,
    var isActivated: Boolean = false,
    var startDate: String? = null,
    var endDate: String? = null,
    var remainingTime: String? = null,
    private val rented: Boolean = false,
) {
    fun isRented() = rented
}
