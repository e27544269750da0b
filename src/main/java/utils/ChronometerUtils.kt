package utils

import android.os.SystemClock
import android.widget.Chronometer

object ChronometerUtils {
    /** Shows the time since startTime (epoch ms) on the chronometer, counting while running. */
    fun start(id: String, startTime: Long, chronometer: Chronometer, running: Boolean) {
        chronometer.base = SystemClock.elapsedRealtime() - (System.currentTimeMillis() - startTime)
        if (running) chronometer.start() else chronometer.stop()
    }
}
