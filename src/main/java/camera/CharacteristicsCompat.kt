package camera

import android.hardware.camera2.CameraCharacteristics
import compat.CharacteristicsImpl

/** A camera's characteristics, read through impl. */
class CharacteristicsCompat(characteristics: CameraCharacteristics) {
    @JvmField val impl: Any = CharacteristicsImpl(characteristics)
}
