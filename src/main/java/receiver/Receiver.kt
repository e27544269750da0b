package receiver

/** Takes the text messages sent to it. */
fun interface Receiver {
    fun receive(message: String)
}
