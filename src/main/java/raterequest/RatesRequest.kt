package raterequest

/** The rates for a vehicle at a place. */
class RatesRequest(userToken: String, userId: String, vehicleId: String, latitude: String, longitude: String) {
    @JvmField val params = hashMapOf(
        "userToken" to userToken, "userId" to userId, "vehicleId" to vehicleId, "latitude" to latitude,
        "longitude" to longitude,
    )
}
