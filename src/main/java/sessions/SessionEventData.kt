package sessions

/** A session event: its type and the session it belongs to. */
data class SessionEventData(val eventType: String, val sessionId: String, val timestampUs: Long)
