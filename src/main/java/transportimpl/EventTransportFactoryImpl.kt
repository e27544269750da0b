package transportimpl

import transport.PayloadEncoding
import transport.TransportEvent

/** Makes named transports whose events are encoded and handed to send(logSource, encoding, bytes). */
class EventTransportFactoryImpl(private val send: (String, PayloadEncoding, ByteArray) -> Unit) {
    /** Told that an event was scheduled; error is null when it was. */
    fun interface ScheduleCallback {
        fun onSchedule(error: Exception?)
    }

    inner class Transport(private val name: String, private val encoding: PayloadEncoding, private val transformer: (Any?) -> ByteArray) {
        fun schedule(event: TransportEvent, callback: ScheduleCallback) {
            val error = try {
                send(name, encoding, transformer(event.payload))
                null
            } catch (e: Exception) {
                e
            }
            callback.onSchedule(error)
        }
    }

    fun getTransport(name: String, encoding: PayloadEncoding, transformer: (Any?) -> ByteArray) = Transport(name, encoding, transformer)
}
