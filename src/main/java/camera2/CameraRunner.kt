/*
 * Tracks one camera in state: openCamera sets OPENING and has CameraManager open it with callbacks
 * on the handler's thread. CameraStateCallback then keeps the device and sets OPENED, or on a
 * disconnect or error closes it, clears device, sets REOPENING and posts a task 700 ms later.
 * finishClosing closes any held device and returns to INITIALIZED.
 */
package camera2

import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.os.Handler
import app.core.TaskRunnable

/** Opens one camera through the CameraManager and closes it; state follows the steps below. */
class CameraRunner(private val manager: CameraManager, private val cameraId: String, private val handler: Handler) {
    @JvmField var state = INITIALIZED
    @JvmField var device: CameraDevice? = null

    fun openCamera(fromReopen: Boolean) {
        state = OPENING
        manager.openCamera(cameraId, CameraStateCallback(this, handler), handler)
    }

    fun finishClosing() {
        device?.close()
        device = null
        state = INITIALIZED
    }

    companion object {
        const val INITIALIZED = 0
        const val OPENING = 2
        const val OPENED = 3
        const val REOPENING = 4
    }
}

/** The camera's open/close reports; a lost camera is reopened after a short wait. */
class CameraStateCallback(@JvmField val cameraRunner: CameraRunner, private val handler: Handler) : CameraDevice.StateCallback() {
    override fun onOpened(camera: CameraDevice) {
        cameraRunner.device = camera
        cameraRunner.state = CameraRunner.OPENED
    }

    /**
     * A disconnect goes through onError with error 0.
     */
    override fun onDisconnected(camera: CameraDevice) = onError(camera, 0)

    override fun onError(camera: CameraDevice, error: Int) {
        camera.close()
        cameraRunner.device = null
        cameraRunner.state = CameraRunner.REOPENING
        handler.postDelayed(TaskRunnable(this, 9), 700)
    }
}
