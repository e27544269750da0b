package analytics

import android.util.Log
import events.Analytic

/** The document detector's usage events, kept in the order they happened. */
object Analytics {
    val events = mutableListOf<Analytic>()

    @JvmStatic
    fun notify(event: Analytic) {
        events.add(event)
        Log.i("Analytics", event.name)
    }
}
