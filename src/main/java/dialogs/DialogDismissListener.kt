package dialogs

import android.util.Log
import transportimpl.EventTransportFactoryImpl

/** Told that a session event was scheduled (kind 4): a failure is logged. */
class DialogDismissListener(private val kind: Int) : EventTransportFactoryImpl.ScheduleCallback {
    override fun onSchedule(error: Exception?) {
        if (error != null) Log.w("EventGDTLogger", "Failed to send session event", error)
    }
}
