package androidx.activity.result

import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract

/** The registry's package-private state, for the lifecycle observer that works on it from outside. */
object RegistryInternals {
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun keyToCallback(registry: ActivityResultRegistry) = registry.mKeyToCallback as MutableMap<String, Any?>

    @JvmStatic
    fun parsedPendingResults(registry: ActivityResultRegistry): MutableMap<String, Any?> = registry.mParsedPendingResults

    @JvmStatic
    fun pendingResults(registry: ActivityResultRegistry): Bundle = registry.mPendingResults

    @JvmStatic
    fun unregister(registry: ActivityResultRegistry, key: String) = registry.unregister(key)

    /** A new registry entry; its class is private to the registry, so it is made by reflection. */
    @JvmStatic
    fun <O> callbackAndContract(callback: ActivityResultCallback<O>, contract: ActivityResultContract<*, O>): Any =
        Class.forName(ActivityResultRegistry::class.java.name + "\$CallbackAndContract")
            .getDeclaredConstructor(ActivityResultCallback::class.java, ActivityResultContract::class.java)
            .apply { isAccessible = true }
            .newInstance(callback, contract)
}
