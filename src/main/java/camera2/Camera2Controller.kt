package camera2

import android.util.Log
import camera.UseCaseState

/** The use cases known to a camera, by id. */
class UseCaseAttachState {
    val attachInfo = LinkedHashMap<String, UseCaseState>()

    fun isUseCaseAttached(id: String) = attachInfo[id]?.attached ?: false
}

/** A camera: its use cases and the ones its capture session runs (the attached and active ones). */
class Camera2Controller {
    var confirmationBinding: Any? = null
    val useCaseAttachState = UseCaseAttachState()
    var sessionUseCases = emptyList<String>()

    fun debugLog(message: String, error: Throwable?) {
        Log.d("Camera2Controller", message, error)
    }

    fun updateCaptureSession() {
        sessionUseCases = useCaseAttachState.attachInfo.filterValues { it.attached && it.active }.keys.toList()
    }

    companion object {
        @JvmStatic
        fun useCaseIdOf(useCase: Any) = useCase.javaClass.simpleName + useCase.hashCode()
    }
}
