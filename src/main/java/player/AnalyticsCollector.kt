package player

/** When and in which period an analytics event happened. */
class EventTime(val realtimeMs: Long, val periodId: MediaPeriodId?)

/** The period the player is reading. */
class PeriodTracker {
    var readingPeriod: MediaPeriodId? = null
}

/** Sends the player's analytics events to its listeners, keeping each event kind's last time. */
class AnalyticsCollector {
    val periodTracker = PeriodTracker()
    val listeners = ListenerSet()
    val eventTimes = HashMap<Int, EventTime>()

    fun generateEventTime(periodId: MediaPeriodId?) = EventTime(android.os.SystemClock.elapsedRealtime(), periodId)

    fun sendEvent(eventTime: EventTime, eventFlag: Int, event: ListenerEvent) {
        eventTimes[eventFlag] = eventTime
        listeners.queueEvent(eventFlag, event)
        listeners.flushEvents()
    }
}
