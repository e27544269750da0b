package camera2

import android.util.ArrayMap
import androidx.camera.core.impl.CameraCaptureCallback
import java.util.concurrent.Executor

/** The capture callbacks added to the camera's repeating request, each with its executor. */
class CallbackRegistry {
    val callbacks = HashSet<CameraCaptureCallback>()
    val executors = ArrayMap<CameraCaptureCallback, Executor>()
}

/** The camera's controls: the id of its latest session configuration, and its capture callbacks. */
class CameraDevice {
    @Volatile var sessionId = 0L
    val callbackRegistry = CallbackRegistry()
    val sessionCallbackHolder = CallbackHolder()

    fun currentSessionId() = sessionId
}
