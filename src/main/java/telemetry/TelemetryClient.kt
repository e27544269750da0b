package telemetry

import android.os.IBinder

/** A client bound to the telemetry-logging service. */
class TelemetryClient(private val binder: IBinder) {
    fun getService() = TelemetryService(binder)
}

/** The bound service's binder and the interface it answers to. */
class TelemetryService(@JvmField val remote: IBinder) {
    @JvmField val descriptor = "com.google.android.gms.common.internal.service.IClientTelemetryService"
}
