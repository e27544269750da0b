package androidx.appcompat.widget

import android.content.Context
import android.widget.Toast

/** Told when a parking reminder is set (kind 20). */
class ReminderCallback(private val context: Context, private val kind: Int) : Runnable {
    /** The camera whose close is finished (TaskRunnable kind 10). */
    @JvmField var camera: Any? = null

    override fun run() {
        if (kind == 20) Toast.makeText(context, "Lembrete agendado", Toast.LENGTH_SHORT).show()
    }
}
