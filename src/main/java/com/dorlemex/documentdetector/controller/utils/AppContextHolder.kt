package com.dorlemex.documentdetector.controller.utils

import android.content.Context

/**
 * Holds the application context once the Application has registered itself.
 */
object AppContextHolder {
    @JvmStatic
    var context: Context? = null
}
