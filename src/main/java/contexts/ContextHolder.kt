package contexts

import android.content.Context

/** Holds the context the SDK works in. */
class ContextHolder(@JvmField val context: Context)
