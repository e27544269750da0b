package utils

import android.location.Location
import com.google.android.gms.maps.model.LatLng

object LocationUtils {
    /** Metres between the points; an unknown point counts as out of reach. */
    fun distanceBetween(from: LatLng?, to: LatLng?): Double {
        if (from == null || to == null) return Double.MAX_VALUE
        val result = FloatArray(1)
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, result)
        return result[0].toDouble()
    }
}
