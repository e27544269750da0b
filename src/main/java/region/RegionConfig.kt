package region

import app.flags.CommonUtils

/** Ticket actions the city's flavour leaves out: where bikes are taken by QR code. */
object RegionConfig {
    fun hidesReservation() = CommonUtils.isBikeSjc || CommonUtils.isPelotas

    fun hidesTicketActions() = false

    fun hidesCardRemoval() = CommonUtils.isBikeSjc || CommonUtils.isPelotas

    fun hidesAddTicket() = CommonUtils.isBikeSjc || CommonUtils.isPelotas
}
