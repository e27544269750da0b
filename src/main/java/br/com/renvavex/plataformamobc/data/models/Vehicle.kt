package br.com.renvavex.plataformamobc.data.models

/** A vehicle of the user; usage is its parking, when one is active. */
class Vehicle(
    var id: String? = null,
    var plate: String? = null,
    var type: String? = null,
    var usage: Usage? = null,
    var activateRenew: Int? = null,
    var reminderMinutes: Int? = null,
) : JsonParcelable() {
    companion object {
        @JvmField val CREATOR = Creator(Vehicle::class.java)
    }
}

/** A vehicle's parking: its rate and when it ends. */
class Usage(
    var id: String? = null,
    var rateCode: String? = null,
    var isRenewable: Boolean = false,
    var endTime: String? = null,
)
