package capture

import java.util.concurrent.atomic.AtomicReference

/** The capture's flash mode; while focusing, lockedFlashMode keeps the mode to put back afterwards. */
class CaptureController(private val applyFlashMode: (Int) -> Unit) {
    @JvmField val lockedFlashMode = AtomicReference<Int?>()
    @JvmField var mode = 2

    fun flashMode() = mode

    fun restoreFlashMode() = applyFlashMode(mode)
}
