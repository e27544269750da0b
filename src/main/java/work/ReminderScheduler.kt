package work

import android.content.Context
import androidx.work.WorkManager
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** The reminders' WorkManager and the executor their cancellations run on. */
class ReminderScheduler private constructor(val workManager: WorkManager) {
    val taskExecutor: Executor = Executors.newSingleThreadExecutor()

    companion object {
        fun getInstance(ctx: Context) = ReminderScheduler(WorkManager.getInstance(ctx))
    }
}
