package config

import android.content.Context

/** The app module: holds the context the providers need. */
class ImageCacheConfig(val context: Context?, val showLogs: Boolean)
