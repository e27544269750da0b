package quirks

import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks
import androidx.camera.core.impl.Quirk

/** The camera quirks known for this device. */
class QuirkRegistry {
    fun <T : Quirk> get(quirkClass: Class<T>): T? = DeviceQuirks.get(quirkClass)

    companion object {
        @JvmField val instance = QuirkRegistry()
    }
}
