package app.errors

import android.content.Context
import java.util.UUID

object Analytics {
    /** A new random device identifier; callers store it and reuse it. */
    fun getDeviceIdentifier(context: Context): String = UUID.randomUUID().toString()
}
