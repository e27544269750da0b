/*
 * Builds the form fields of a PIX charge for parking, each under its argument's name.
 */
package pixrequest

/** A PIX charge paying parking of a vehicle at a rate. */
class PixRequest(
    sessionKey: String, userToken: String, userId: String, latitude: String, longitude: String, vehicleId: String,
    originLatitude: String, originLongitude: String, cardId: String, rateId: String, paymentCode: String,
    usageId: String, parkingType: String, couponCode: String,
) {
    /**
     * Holds the same keys as the parking activation request except cvv, which this map does not
     * include.
     */
    @JvmField val params = hashMapOf(
        "sessionKey" to sessionKey, "userToken" to userToken, "userId" to userId, "latitude" to latitude,
        "longitude" to longitude, "vehicleId" to vehicleId, "originLatitude" to originLatitude,
        "originLongitude" to originLongitude, "cardId" to cardId, "rateId" to rateId, "paymentCode" to paymentCode,
        "usageId" to usageId, "parkingType" to parkingType, "couponCode" to couponCode,
    )
}
