package runnable

import listener.Callback
import player.ListenerEvent

/** An analytics event of the given kind at eventTime; listeners get its value (the decoder counters). */
class RunnableWrapper(val kind: Int, val eventTime: Any?, val value: Any?) : ListenerEvent {
    override fun invoke(listener: Callback) = listener.accept(value)
}
