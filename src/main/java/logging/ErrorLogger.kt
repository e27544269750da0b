/*
 * Writes an error log under source, joining tag, message and the error's message.
 */
package logging

import android.util.Log

object ErrorLogger {
    @JvmStatic
    fun log(error: Throwable, tag: String, message: String, cause: Throwable, source: String) {
        Log.e(source, "$tag: $message${error.message}", cause)
    }
}
