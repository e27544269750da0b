package requests

/** The bike action at a chosen station position: who asks, with which ticket, where. */
open class VehicleStatusRequest(token: String, login: String, email: String, ticketToken: String, reserve: String, positionNumber: String, stationId: String) {
    val params = hashMapOf(
        "token" to token, "login" to login, "email" to email, "ticketToken" to ticketToken,
        "reserve" to reserve, "positionNumber" to positionNumber, "stationId" to stationId,
    )
}

/** Taking the bike at the chosen position with the ticket. */
class VehicleTicketsRequest(token: String, login: String, email: String, ticketToken: String, reserve: String, positionNumber: String, stationId: String) :
    VehicleStatusRequest(token, login, email, ticketToken, reserve, positionNumber, stationId)
