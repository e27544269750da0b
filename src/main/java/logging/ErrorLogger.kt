package logging

import android.util.Log

object ErrorLogger {
    /** Logs a failed request of the given model. */
    fun logError(t: Throwable, tag: String, prefix: String, cause: Throwable, model: String) {
        Log.e(tag, prefix + model, cause)
    }
}
