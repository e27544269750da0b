package player

import listener.Callback

/** An event for each listener of a ListenerSet. */
fun interface ListenerEvent {
    fun invoke(listener: Callback)
}

/** The player's listeners: queued events reach every listener, in order, when flushed. */
class ListenerSet {
    val listeners = mutableListOf<Callback>()
    private val queue = ArrayDeque<ListenerEvent>()

    fun queueEvent(eventFlag: Int, event: ListenerEvent) {
        queue.addLast(event)
    }

    fun flushEvents() {
        while (queue.isNotEmpty()) {
            val event = queue.removeFirst()
            listeners.forEach { event.invoke(it) }
        }
    }
}

/** Hands value (the metadata, or the reported discontinuity position) to a listener. */
class ListenerCallback(val value: Any?) : ListenerEvent {
    override fun invoke(listener: Callback) = listener.accept(value)
}

/** An analytics event that carries only its kind. */
class EventCallback(val kind: Int) : ListenerEvent {
    override fun invoke(listener: Callback) = listener.accept(kind)
}
