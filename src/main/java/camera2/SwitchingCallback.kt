package camera2

import android.util.Log
import app.core.MultiAdapter
import com.google.gson.Gson
import sessions.SessionEventData

/** Encodes a session event as the JSON bytes the session log sends (kind 15). */
class SwitchingCallback(private val logger: MultiAdapter, private val kind: Int) : (Any?) -> ByteArray {
    override fun invoke(value: Any?): ByteArray {
        val event = value as SessionEventData
        Log.d("EventGDTLogger", "Session Event Type: " + event.eventType)
        return Gson().toJson(event).toByteArray()
    }
}
