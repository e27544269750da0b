package task

import camera2.CameraDevice
import camera2.CaptureFilter
import futures.ResultCallback
import futures.TaskResolver

/** Completes once a capture result tagged with sessionId or a later session id arrives. */
class Task(val camera: CameraDevice, val sessionId: Long) : TaskResolver {
    override fun attach(callback: ResultCallback): Any {
        camera.sessionCallbackHolder.filters.add(CaptureFilter { result ->
            val tag = result.request.tag
            (tag is Long && tag >= sessionId).also { if (it) callback.set(null) }
        })
        return "waitForSessionUpdateId:$sessionId"
    }
}
