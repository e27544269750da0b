/*
 * Drives the per-vehicle timer display. startVehicleTimer finds or creates the BikeTimerState for
 * an id in AnimationStateCache.vehicles. While loading it starts a Chronometer on the binding;
 * otherwise it hands the state to showVehicleTimer, which runs a VehicleCountdownTimer. The state
 * carries the running countdown, remainingMillis, endTimeMillis and baseMillis between calls, so
 * repeated calls for one id adjust one shared state. The companion also holds unrelated helpers
 * for the local IPv4 address, connectivity, prebuilt error messages and a bottom-navigation badge.
 */
package app.errors

import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.Chronometer
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.errors.ChronometerTickListener
import app.ui.binding.BikeCardBinding
import app.ui.binding.BikeFrontLayoutBinding
import app.ui.binding.CardBinding
import app.ui.binding.ChronometerView
import app.ui.binding.ItemVehicleNoticeBinding
import app.ui.binding.TimerSummaryBinding
import app.view.ViewBinding
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.Message
import br.com.renvavex.plataformamobc.ui.activities.main.MainActivity
import com.google.android.material.badge.BadgeDrawable
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.util.Collections

class VehicleTimers {

    /**
     * Shows the text timer and hides the chronometer on the four supported bindings; any other
     * binding returns before the state or countdown is touched.
     */
    fun showVehicleTimer(
        view: ViewBinding,
        vehicle: BikeTimerState,
        textColor: Int
    ) {
        val showText: TextView
        val chronometer: Chronometer

        when {
            view is ChronometerView -> {
                showText = view.timerText
                chronometer = view.chronometer
            }
            view is TimerSummaryBinding -> {
                showText = view.timerLayout.timerText
                chronometer = view.timerLayout.chronometer
            }
            view is CardBinding -> {
                showText = view.content.timerText
                chronometer = view.content.chronometer as Chronometer
            }
            view is ItemVehicleNoticeBinding -> {
                showText = view.content.timerText as TextView
                chronometer = view.content.chronometer as Chronometer
            }
            else -> return
        }

        showText.visibility = View.VISIBLE
        showText.setTextColor(ContextCompat.getColor(showText.context, textColor))
        chronometer.visibility = View.GONE

        // A wall-clock deadline for the countdown; startVehicleTimer later subtracts the current
        // time from it to resume. With 60,000 ms left at time T, it is T + 60,000.
        vehicle.endTimeMillis = System.currentTimeMillis() + vehicle.remainingMillis

        // The old countdown is cancelled before the new one is stored, so the previous timer stops
        // writing remainingMillis and the text.
        vehicle.countDownTimer?.cancel()
        vehicle.countDownTimer = VehicleCountdownTimer(this, view, vehicle, vehicle.remainingMillis)
        vehicle.countDownTimer?.start()
    }

    companion object {
        fun startVehicleTimer(
            id: String,
            minutes: Long,
            view: ViewBinding,
            isLoading: Boolean,
            color: Int = R.color.splash_background_tint
        ) {
            // Lookup by id: a missing entry, or one whose isRunning is not true, leads to a new
            // BikeTimerState replacing it.
            val vehicles = AnimationStateCache.vehicles
            val vehicle = vehicles[id]
            when (isLoading) {
                // While loading, a Chronometer is started instead of the countdown, and
                // remainingMillis is minutes * 1000.
                true -> {
                    if (vehicle?.isRunning == true) {
                        vehicle.remainingMillis = minutes * 1000
                        startChronometer(vehicle.timers, view, vehicle)
                    } else {
                        val bikeTimerState = BikeTimerState(
                            minutes,
                            minutes * 1000,
                            id
                        )
                        // Stored before starting, so later calls for this id find this state.
                        vehicles[id] = bikeTimerState

                        vehicles[id]?.let {
                            startChronometer(it.timers, view, bikeTimerState)
                        }
                    }
                }
                else -> {
                    val minutesInMillis = minutes * 1000

                    if (vehicle?.isRunning == true) {
                        // A changed value more than 30,000 ms below the current remainingMillis
                        // overwrites endTimeMillis; a smaller change moves baseMillis. Both set
                        // remainingMillis to it. With baseMillis 600,000, remainingMillis 400,000
                        // and a new 300,000, 330,000 < 400,000 takes the first branch.
                        // showVehicleTimer then recomputes endTimeMillis from remainingMillis.
                        if (minutesInMillis != vehicle.baseMillis) {
                            if ((minutesInMillis + 30000) < vehicle.remainingMillis) {
                                vehicle.endTimeMillis = minutesInMillis
                            } else {
                                vehicle.baseMillis = minutesInMillis
                            }

                            vehicle.remainingMillis = minutesInMillis
                        } else {
                            // An unchanged value resumes from the stored deadline: with
                            // endTimeMillis T + 60,000 and now T + 20,000, 40,000 ms remain.
                            vehicle.remainingMillis = vehicle.endTimeMillis - System.currentTimeMillis()
                        }

                        vehicle.timers.showVehicleTimer(view, vehicle, color)
                        Log.d("TIMER", "vehicleChronometer.count 1 -> ${vehicle.remainingMillis}")
                    } else {
                        val bikeTimerState = BikeTimerState(
                            minutes,
                            minutesInMillis,
                            id
                        )
                        vehicles[id] = bikeTimerState

                        // A new state starts its countdown through the VehicleTimers instance it
                        // holds.
                        vehicles[id]?.timers?.showVehicleTimer(view, bikeTimerState, color)
                    }
                }
            }
        }

        /**
         * Only a card face with a chronometer is handled; any other view is left untouched.
         */
        fun startChronometerTicker(view: ViewBinding, vehicle: BikeTimerState) {
            // Swaps the text for the chronometer, the opposite of what showVehicleTimer does.
            when(view) {
                is ChronometerView -> {
                    view.timerText.visibility = View.GONE
                    view.chronometer.visibility = View.VISIBLE
                    (view.chronometer as Chronometer).onChronometerTickListener = ChronometerTickListener(vehicle, 3)
                    (view.chronometer as Chronometer).base = SystemClock.elapsedRealtime() - vehicle.remainingMillis
                    (view.chronometer as Chronometer).start()
                }
            }
        }

        /**
         * Starts the Chronometer of a front layout, a bike card or a chronometer view. Each passes
         * its own integer to ChronometerTickListener, and any other binding is left alone.
         */
        fun startChronometer(
            vehicleTimers: VehicleTimers,
            view: ViewBinding,
            vehicle: BikeTimerState
        ) {
            when(view) {
                is BikeFrontLayoutBinding -> {
                    view.chronometer.apply {
                        // TextView textSize is in scaled pixels, so this is 10 times the system
                        // density, for example 20 at density 2.0.
                        textSize = 10 * Resources.getSystem().displayMetrics.density
                        visibility = View.VISIBLE
                        onChronometerTickListener = ChronometerTickListener(vehicle, 0)
                        // A Chronometer shows time elapsed since base, so setting base
                        // remainingMillis before now makes it start at remainingMillis and count
                        // up; 90,000 ms shows 01:30.
                        base = SystemClock.elapsedRealtime() - vehicle.remainingMillis
                        start()
                    }
                }
                is BikeCardBinding -> {
                    view.layoutActiveBikeFront.chronometer.apply {
                        textSize = 10 * Resources.getSystem().displayMetrics.density
                        visibility = View.VISIBLE
                        onChronometerTickListener = ChronometerTickListener(vehicle, 1)
                        base = SystemClock.elapsedRealtime() - vehicle.remainingMillis
                        start()
                    }
                }
                is ChronometerView -> {
                    view.chronometer.apply {
                        textSize = 10 * Resources.getSystem().displayMetrics.density
                        visibility = View.VISIBLE
                        onChronometerTickListener = ChronometerTickListener(vehicle, 2)
                        base = SystemClock.elapsedRealtime() - vehicle.remainingMillis
                        start()
                    }
                }
            }
        }

        /**
         * Returns the first non-loopback IPv4 address in interface order. Interfaces with no
         * address list are skipped, and an empty string is returned when none is found or
         * enumeration throws.
         */
        fun getLocalIpAddress(): String {
            try {
                val interfaces: MutableList<NetworkInterface> =
                    Collections.list(NetworkInterface.getNetworkInterfaces())
                for (intf in interfaces) {
                    val addrs: List<InetAddress> = Collections.list(intf.inetAddresses ?: continue)
                    for (addr in addrs) {
                        if (!addr.isLoopbackAddress && addr is Inet4Address) {
                            return addr.hostAddress
                        }
                    }
                }
            } catch (ex: Exception) {
            }
            return ""
        }

        fun isNetworkConnected(context: Context): Boolean {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = cm.activeNetworkInfo
            // False when there is no active network, as well as when it is not connected.
            return activeNetworkInfo != null && activeNetworkInfo.isConnected
        }

        /**
         * Builds the message with fixed title and text instead of string resources, assigning a
         * new Message first.
         */
        fun createDefaultAlert() : ErrorMessage {
            val errorMessage = ErrorMessage()
            errorMessage.message = Message()
            errorMessage.message.title = "Alerta"
            errorMessage.message.userMessage = "Por favor, tente novamente!"
            return errorMessage
        }

        /**
         * Writes into errorMessage.message without assigning it, so the constructor must already
         * provide a Message.
         */
        fun createErrorMessage(context: Context): ErrorMessage {
            val errorMessage = ErrorMessage()
            errorMessage.message.title = context.getString(R.string.error_title)
            errorMessage.message.userMessage = context.getString(R.string.no_connection)
            return errorMessage
        }

        fun createEmptyErrorMessage(context: Context): ErrorMessage {
            val errorMessage = ErrorMessage()
            errorMessage.message.title = if ("".isEmpty()) context.getString(R.string.error_title) else ""
            errorMessage.message.userMessage = if ("".isEmpty()) context.getString(R.string.error_empty) else ""
            return errorMessage
        }

        /**
         * The badge is coloured and made visible before value is parsed, so a value that is not an
         * integer throws NumberFormatException after the badge is already shown. "5" shows 5.
         */
        fun setBadgeValue(
            context: MainActivity,
            bottomNavigationView: BottomNavigationView,
            menuId: Int,
            value: String
        ) {

            val badgeDrawable: BadgeDrawable =
                bottomNavigationView.getOrCreateBadge(menuId)

            val backgroundColor = ContextCompat.getColor(context, R.color.splash_background_tint)

            badgeDrawable.backgroundColor = backgroundColor

            badgeDrawable.setVisible(true)

            val badgeNumber = value.toInt()
            badgeDrawable.number = badgeNumber
        }
    }
}
