package app.errors

import android.os.CountDownTimer

/** One card's timer: the server value, the current count and the timer that drives it. */
class BikeTimerState(val minutes: Long, millis: Long, val id: String) {
    var isRunning = true
    var remainingMillis = millis
    var baseMillis = millis
    var endTimeMillis = 0L
    val timers = VehicleTimers()
    var countDownTimer: CountDownTimer? = null
}
