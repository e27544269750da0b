/*
 * Adds extensions to ActivityResultRegistry that reach its internal callback and pending-result
 * maps and its unregister step through RegistryInternals. Also builds the registry's per-key entry
 * that pairs a result callback with its contract.
 */
package result.launcher

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.RegistryInternals
import androidx.activity.result.contract.ActivityResultContract

val ActivityResultRegistry.keyToCallback get() = RegistryInternals.keyToCallback(this)

val ActivityResultRegistry.parsedPendingResults get() = RegistryInternals.parsedPendingResults(this)

val ActivityResultRegistry.pendingResults get() = RegistryInternals.pendingResults(this)

fun ActivityResultRegistry.unregister(key: String) = RegistryInternals.unregister(this, key)

/** The registry's entry for a key: its callback and the contract that parses its results. */
fun <I, O> CallbackAndContract(contract: ActivityResultContract<I, O>, callback: ActivityResultCallback<O>): Any =
    RegistryInternals.callbackAndContract(callback, contract)
