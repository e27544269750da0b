package com.dorlemex.documentdetector.controller.utils

import android.content.Context

/**
 * Holds the application context once the Application has registered itself.
 */
object a_2 {
    @JvmStatic
    var context: Context? = null

    @JvmStatic
    fun r(): Context? = context
}
