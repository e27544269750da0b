package camera2

import android.hardware.camera2.CameraCharacteristics
import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat

/** Picks an auto-exposure mode the camera supports. */
object AeModes {
    /** mode when supported, else ON (1) when supported, else OFF (0). */
    @JvmStatic
    fun resolveSupportedAeMode(characteristics: CameraCharacteristicsCompat, mode: Int): Int {
        val modes = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES) ?: return 0
        return if (mode in modes) mode else if (1 in modes) 1 else 0
    }
}
