/*
 * Shows each location update's speed in km/h on the held speed activity, and ignores updates while
 * no activity is held.
 */
package app.speed

import android.location.Location
import android.location.LocationListener
import android.widget.TextView
import java.math.BigDecimal
import java.math.RoundingMode

class SpeedListener : LocationListener {

    override fun onLocationChanged(location: Location?) {
        val speedActivity = SpeedActivityHolder.activity
        speedActivity?.let {
            // A null location shows 0.0 km/h; for example, 2.345 m/s rounds to 2.35, and 2.35 ×
            // 3.6 gives "8.46 km/h".
            val currentSpeed = location?.speed?.toDouble() ?: 0.0
            // m/s rounded to two decimals, converted to km/h and rounded again
            val scaledSpeed = BigDecimal(currentSpeed).setScale(2, RoundingMode.HALF_UP).toDouble() * 3.6
            val actualSpeed = BigDecimal(scaledSpeed).setScale(2, RoundingMode.HALF_UP).toDouble()
            val finalSpeed = "${actualSpeed} km/h"

            (it.binding.currentSpeedTV as TextView).text = finalSpeed
        }
    }
}
