package provider

import android.content.Context
import futures.VehicleTimerState
import support.ContextConfig

/** The process-wide camera provider: its one-time initialization future and, once done, its camera system and context. */
class CameraProviderHolder {
    @JvmField val lock = Any()
    @JvmField var future: VehicleTimerState? = null
    @JvmField var config: ContextConfig? = null
    @JvmField var context: Context? = null

    companion object {
        @JvmField val instance = CameraProviderHolder()
    }
}
