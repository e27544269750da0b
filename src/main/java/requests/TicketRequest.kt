package requests

/** The request for the tickets of a user's vehicle. */
class TicketRequest(userId: String, vehicleId: String, plateNumber: String, lastName: String?) {
    val params: Map<String, String> =
        mapOf("userId" to userId, "vehicleId" to vehicleId, "plateNumber" to plateNumber, "lastName" to lastName.orEmpty())
}
