package app.log

import android.util.Log

object ErrorLogger {
    /** Logs a failed call under the tag. */
    @JvmStatic
    fun logError(error: Throwable, kind: String, message: String, cause: Throwable, tag: String) {
        Log.e(tag, "$kind: $message", cause)
    }
}
