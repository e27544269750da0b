package support

import android.content.Context

/** The camera system of one application, created from any of its contexts. */
class ContextConfig(context: Context) {
    @JvmField val context: Context = context.applicationContext ?: context
}
