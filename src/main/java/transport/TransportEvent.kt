package transport

/** How a transport's payloads are encoded, e.g. "json". */
data class PayloadEncoding(val name: String)

enum class EventPriority { DEFAULT }

/** One event to send: its payload, priority and the product data sent with it. */
class TransportEvent(@JvmField val payload: Any?, @JvmField val priority: EventPriority, @JvmField val productData: Any?)
