package app.speed

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationListener
import android.location.LocationManager
import br.com.renvavex.plataformamobc.ui.activities.bike.SpeedActivity

/** Runs the GPS updates of the speed screen; the listener shows them on the screen held here. */
class SpeedActivityHolder {
    var owner: SpeedActivity? = null

    @SuppressLint("MissingPermission")
    fun requestUpdates(ctx: Context) {
        locationManager = ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        locationManager?.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, listener!!)
    }

    fun stop() {
        listener?.let { locationManager?.removeUpdates(it) }
    }

    companion object {
        var listener: LocationListener? = null
        var activity: SpeedActivity? = null
        var locationManager: LocationManager? = null
    }
}
