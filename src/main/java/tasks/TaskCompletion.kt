package tasks

import java.util.concurrent.CompletableFuture

/** The completing side of a task: the first result set completes it. */
class TaskCompletion {
    @JvmField val task = CompletableFuture<Any?>()

    fun setResult(value: Any?) {
        check(task.complete(value)) { "Task is already complete" }
    }

    fun trySetResult(value: Any?): Boolean = task.complete(value)
}
