/*
 * Schedules and cancels one-shot parking reminders through WorkManager and shows the notification
 * when one fires. Scheduling puts the plate both in the job's input data and in its tag.
 * Cancelling removes every job that carries that plate's tag, and the worker reads the plate back
 * from its input.
 */
package app.ui.bike

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import br.com.renvavex.plataformamobc.R
import java.util.concurrent.TimeUnit

/** The parking reminders: one WorkManager job per plate, tagged with the plate. */
object WorkSchedulers {
    fun scheduleAlarmReminder(delay: Long, context: Context, plate: String?) {
        // The delay is counted in minutes. A null plate gives an empty tag, so all plate-less
        // reminders share one tag and are cancelled together.
        val request = OneTimeWorkRequest.Builder(ReminderWorker::class.java)
            .setInitialDelay(delay, TimeUnit.MINUTES)
            .setInputData(Data.Builder().putString("plate", plate).build())
            .addTag(plate ?: "")
            .build()
        WorkManager.getInstance(context).enqueue(request)
    }

    fun cancelAlarmReminder(context: Context, plate: String?) {
        WorkManager.getInstance(context).cancelAllWorkByTag(plate ?: "")
    }
}

/** Tells the user that the parking of the plate is about to end. */
class ReminderWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    override fun doWork(): Result {
        val manager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(NotificationChannel("reminders", applicationContext.getString(R.string.reminder), NotificationManager.IMPORTANCE_HIGH))
        val plate = inputData.getString("plate")
        val notification = NotificationCompat.Builder(applicationContext, "reminders")
            .setSmallIcon(R.drawable.ic_alert)
            .setContentTitle(applicationContext.getString(R.string.reminder))
            .setContentText(applicationContext.getString(R.string.reminder_text, plate))
            .build()
        // The plate's hash is the notification id, so a later reminder for the same plate replaces
        // the shown one; a null plate hashes to 0.
        manager.notify(plate.hashCode(), notification)
        return Result.success()
    }
}
