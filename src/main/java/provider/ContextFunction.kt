package provider

import android.content.Context
import androidx.arch.core.util.Function
import support.ContextConfig

/** Binds the initialized camera system and the application context to the shared provider, and returns the provider. */
class ContextFunction(private val context: Context, kind: Int) : Function<Any?, Any?> {
    override fun apply(input: Any?): Any? {
        val holder = CameraProviderHolder.instance
        holder.config = input as ContextConfig
        holder.context = context.applicationContext ?: context
        return holder
    }
}
