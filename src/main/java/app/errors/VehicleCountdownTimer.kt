/*
 * Counts a vehicle down in one-second ticks. On every tick it writes the remaining time into the
 * shared BikeTimerState and into AnimationStateCache.vehicles under the vehicle's id. It shows
 * that time as hh:mm:ss in the timer text of whichever supported binding it was given. On finish
 * it only marks the state as not running, and the text keeps its last value.
 */
package app.errors

import android.os.CountDownTimer
import android.widget.TextView
import app.ui.binding.CardBinding
import app.ui.binding.ChronometerView
import app.ui.binding.ItemVehicleNoticeBinding
import app.ui.binding.TimerSummaryBinding
import app.view.ViewBinding

class VehicleCountdownTimer(
    vehicleTimers: VehicleTimers,
    private val view: ViewBinding,
    private val vehicle: BikeTimerState,
    millisInFuture: Long
) : CountDownTimer(millisInFuture, 1000) {

    override fun onFinish() {
        vehicle.isRunning = false
        AnimationStateCache.vehicles[vehicle.id] = vehicle
    }

    override fun onTick(millisUntilFinished: Long) {
        vehicle.remainingMillis = millisUntilFinished
        AnimationStateCache.vehicles[vehicle.id] = vehicle
        // Hours wrap at 24. For 3,725,000 ms: 3725 s gives seconds 5, minutes 2 and hours 1, shown
        // as "01:02:05".
        val seconds = millisUntilFinished / 1000 % 60
        val minutes = millisUntilFinished / (1000 * 60) % 60
        val hours = millisUntilFinished / (1000 * 60 * 60) % 24

        // hh:mm:ss, single digits padded with a leading zero
        val formattedTime = (if (hours < 10) "0$hours" else hours).toString() +
            ":" + (if (minutes < 10) "0$minutes" else minutes) +
            ":" + (if (seconds < 10) "0$seconds" else seconds)

        // Bindings of other types get no text update, though the state is still stored.
        when (view) {
            is ChronometerView -> {
                view.timerText.text = formattedTime
            }
            is CardBinding -> {
                view.content.timerText.text = formattedTime
            }
            is ItemVehicleNoticeBinding -> {
                (view.content.timerText as TextView).text = formattedTime
            }
            is TimerSummaryBinding -> {
                view.timerLayout.timerText.text = formattedTime
            }
        }
    }

}
