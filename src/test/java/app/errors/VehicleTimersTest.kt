package app.errors

import android.os.Looper
import android.widget.Chronometer
import android.widget.LinearLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.ui.binding.ChronometerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VehicleTimersTest {

    @Test
    fun countdownTicksDownOnTheCard() {
        val context = RuntimeEnvironment.getApplication()
        val face = ChronometerView(LinearLayout(context), TextView(context), Chronometer(context))
        val state = BikeTimerState(0, 3_723_000, "ABC1D23")
        VehicleTimers().showVehicleTimer(face, state, android.R.color.black)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("01:02:03", face.timerText.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("01:02:02", face.timerText.text.toString())
        assertEquals(state, AnimationStateCache.vehicles["ABC1D23"])
    }

    @Test
    fun chronometerStartsOnTheCardFrontFace() {
        val context = RuntimeEnvironment.getApplication()
        val face = ChronometerView(LinearLayout(context), TextView(context), Chronometer(context))
        VehicleTimers.startChronometerTicker(face, BikeTimerState(0, 90_000, "ABC1D23"))
        assertEquals(android.view.View.VISIBLE, face.chronometer.visibility)
        assertEquals("01:30", face.chronometer.text.toString())
    }
}
