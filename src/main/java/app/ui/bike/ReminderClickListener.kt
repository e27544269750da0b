/*
 * Toggles the parking reminder stored for one vehicle card. On click it looks the reminder up by
 * tag in the holder's preferences and hands it back through resultRef. It also sets flagRef to
 * whether the reminder's alarm time has already passed. An active reminder that is still pending
 * is cancelled, saved and reported on the UI thread; in every other case a new reminder is
 * scheduled through ParkingReminders.
 */
package app.ui.bike

import android.app.Activity
import android.support.v4.media.session.ParkingReminders
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LayoutHolder
import br.com.renvavex.plataformamobc.R
import app.errors.ReminderState
import messages.MessageCallback
import app.ui.binding.CardBackBinding
import work.ReminderScheduler
import worktasks.ReminderTask
import kotlin.jvm.internal.Ref

class ReminderClickListener(
    private val resultRef: Ref.ObjectRef<ReminderState?>,
    private val holder: CarView,
    private val tag: String?,
    private val binding: LayoutHolder,
    private val flagRef: Ref.BooleanRef
) : View.OnClickListener {

    override fun onClick(p0: View?) {
        val inflater = holder.inflater
        // The result is written into the shared Ref so that other holders of the same Ref see it.
        // When the tag has no reminder, the click does nothing further.
        resultRef.element = holder.appPreferenceHelper.getReminders()[tag]

        resultRef.element?.let { reminder ->
            val reminderButton = (binding.c as CardBackBinding).reminderButton as TextView
            // The button is disabled here, and this listener never turns it back on.
            reminderButton.isEnabled = false
            // A reminder counts as expired when alarmTime is earlier than now. For example, an
            // alarmTime one minute in the past sets the flag to true, so the else branch schedules
            // a new reminder even if alarmActive is still true.
            flagRef.element = reminder.alarmTime < System.currentTimeMillis()
            val listener = MessageCallback(29, holder, binding)

            if (reminder.alarmActive && !flagRef.element) {
                // Reminder still pending: cancel it
                reminder.alarmActive = false
                reminder.alarmTime = 0L
                ParkingReminders.save(reminder)
                reminderButton.text = inflater.context.getString(R.string.turn_on)

                val context = inflater.context
                val scheduler = ReminderScheduler.getInstance(context)
                scheduler.taskExecutor.execute(ReminderTask(scheduler, tag ?: "", 1))

                // The runOnUiThread call below casts the inflater's context to Activity. Any other
                // context throws ClassCastException after the reminder has already been saved and
                // its cancel task queued.
                val message = context.getString(R.string.reminder_cancelled)
                (context as Activity).runOnUiThread(
                    com.jallelor.sdk.core.char_.MessageRunnable(17, listener, message)
                )
            } else {
                reminderButton.text = inflater.context.getString(R.string.turn_off)
                ParkingReminders.schedule(
                    inflater.context,
                    holder.vehicle, 15,
                    listener
                )
            }
        }
    }
}
