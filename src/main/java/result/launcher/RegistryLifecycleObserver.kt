/*
 * Ties one registry key to an owner's lifecycle. On start it registers the key's callback and
 * contract, on stop it removes them, and on destroy it unregisters the key. Results are therefore
 * delivered only while the owner is started.
 */
package result.launcher

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import util.BundleUtils

class RegistryLifecycleObserver<I, O : Any?> constructor(
    val registry: ActivityResultRegistry,
    val key: String,
    val callback: ActivityResultCallback<O>,
    val contract: ActivityResultContract<I, O>)
    : LifecycleEventObserver {

    override fun onStateChanged(lifecycleOwner: LifecycleOwner, event: Lifecycle.Event) {
        if (Lifecycle.Event.ON_START == event) {
            registry.keyToCallback[key] = CallbackAndContract<I, O>(contract, callback)
            // On start, results that arrived while the owner was stopped are delivered: first an
            // already parsed result, then a raw ActivityResult parsed through the contract. Each
            // is removed before its callback runs, so it is delivered once.
            if (registry.parsedPendingResults.containsKey(key)) {
                @Suppress("UNCHECKED_CAST")
                val o = registry.parsedPendingResults[key] as O?
                registry.parsedPendingResults.remove(key)
                callback.onActivityResult(o)
            }
            val pendingResult = BundleUtils.getParcelable(registry.pendingResults, key) as ActivityResult?
            if (pendingResult != null) {
                registry.pendingResults.remove(key)
                callback.onActivityResult(contract.parseResult(pendingResult.resultCode, pendingResult.data))
            }
        } else if (Lifecycle.Event.ON_STOP == event) {
            // Stop only removes the callback and leaves the key registered; only destroy
            // unregisters it.
            registry.keyToCallback.remove(key)
        } else if (Lifecycle.Event.ON_DESTROY == event) {
            registry.unregister(key)
        }
    }
}
