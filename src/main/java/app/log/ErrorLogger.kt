package app.log

import android.util.Log

object ErrorLogger {
    /** Logs a failed call under the tag. */
    @JvmStatic
    fun logError(error: Throwable, name: String, message: String, cause: Throwable, tag: String) {
        Log.e(tag, message + error.message, cause)
    }
}
