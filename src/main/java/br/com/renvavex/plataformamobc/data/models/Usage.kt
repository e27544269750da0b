package br.com.renvavex.plataformamobc.data.models

/**
 * A vehicle's current use: status 0 parked, 3 bike in use, 5 irregular; its time in seconds
 * (remaining, or elapsed for a chronometer) and where it is.
 */
class Usage(
    val status: Int? = null,
    val timeInSeconds: Long = 0,
    val isChronometer: Boolean? = null,
    val latitude: Double = 0.0,
    val longitude: Double? = null,
    val label: String? = null,
    val isActivated: Boolean = false,
    val isRenewable: Boolean? = null,
    val startDate: String? = null,
    val endDate: String? = null,
    val remainingTime: String? = null,
    private val rented: Boolean = false
) {
    fun isRented() = rented
}
