package config

import android.app.Activity
import android.content.Context

/** The app module: holds the context (the screen, for screen components) the providers need. */
class ImageCacheConfig(val context: Context?, val showLogs: Boolean) {
    val activity: Activity
        get() = context as Activity
}
