package clock

import android.os.SystemClock

/** The uptime clock. */
class TimeProvider {
    fun getTime(): Long = SystemClock.elapsedRealtime()
}
