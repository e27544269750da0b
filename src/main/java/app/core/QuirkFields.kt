package app.core

import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat
import androidx.camera.camera2.internal.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk

/** The characteristics of the camera the quirk was found on (its private field). */
val TorchFlashRequiredFor3aUpdateQuirk.cameraCharacteristics: CameraCharacteristicsCompat
    get() = TorchFlashRequiredFor3aUpdateQuirk::class.java.getDeclaredField("mCameraCharacteristics")
        .apply { isAccessible = true }.get(this) as CameraCharacteristicsCompat
