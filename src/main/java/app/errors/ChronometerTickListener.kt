package app.errors

import android.os.SystemClock
import android.widget.Chronometer

/** Keeps a counting-up card's state at the chronometer's value; kind is the card layout. */
class ChronometerTickListener(private val state: BikeTimerState, val kind: Int) : Chronometer.OnChronometerTickListener {
    override fun onChronometerTick(chronometer: Chronometer) {
        state.remainingMillis = SystemClock.elapsedRealtime() - chronometer.base
        AnimationStateCache.vehicles[state.id] = state
    }
}
