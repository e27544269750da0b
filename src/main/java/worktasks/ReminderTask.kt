package worktasks

import work.ReminderScheduler

/** Kind 1 cancels the reminder work tagged with the tag. */
class ReminderTask(private val scheduler: ReminderScheduler, private val tag: String, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 1) scheduler.workManager.cancelAllWorkByTag(tag).result.get()
    }
}
