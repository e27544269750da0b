/*
 * Completes a camera-provider initialization callback with the context config while holding the
 * holder's lock.
 */
package tasks

import futures.ResultCallback
import futures.TaskResolver
import provider.CameraProviderHolder
import support.ContextConfig

/** Initializes the provider's camera system, completing the callback with it. */
class ProviderInitTask(
    kind: Int,
    private val holder: CameraProviderHolder,
    private val config: ContextConfig
) : TaskResolver {
    override fun attach(callback: ResultCallback): Any? {
        // Holding holder.lock while setting the callback orders this completion against other code
        // that synchronizes on the same lock.
        synchronized(holder.lock) {
            callback.set(config)
        }
        return "ProcessCameraProvider-initializeCameraX"
    }
}
