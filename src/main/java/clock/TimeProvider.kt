package clock

/** The uptime clock. */
class TimeProvider
