package listeners

/** Told how a session renewal ended. */
interface MessageListener {
    fun onSessionResult(success: Boolean)

    fun onSessionFailure(msg: String) = onSessionResult(false)

    fun onMessage(msg: String) {}
}
