package events

/** An event's encoded body. */
class EncodedPayload(val encoding: String, val bytes: ByteArray)

/** A transport event, as the event builder makes it. */
class LogEvent(
    val transportName: String?,
    val code: Int?,
    val encodedPayload: EncodedPayload?,
    val eventMillis: Long?,
    val uptimeMillis: Long?,
    val autoMetadata: HashMap<String, String>?,
    val productId: Int?
)
