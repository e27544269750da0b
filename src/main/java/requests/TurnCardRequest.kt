package requests

/** Asks to turn credits into the card [cardId]. */
data class TurnCardRequest(val cardId: String, val token: String, val document: String, val quantity: String)
