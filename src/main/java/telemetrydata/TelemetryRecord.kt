package telemetrydata

import android.os.Parcel

/** Telemetry sent to the logging service: the API version and the method keys invoked. */
class TelemetryRecord(private val apiVersion: Int, private val methodKeys: IntArray) {
    fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(apiVersion)
        parcel.writeIntArray(methodKeys)
    }
}
