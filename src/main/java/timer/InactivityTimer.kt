package timer

import android.app.Activity
import android.os.CountDownTimer

/** Leaves the screen after five minutes without a touch. */
class InactivityTimer(private val activity: Activity) : CountDownTimer(5 * 60 * 1000L, 1000L) {
    override fun onTick(millisUntilFinished: Long) {}

    override fun onFinish() = activity.finish()
}
