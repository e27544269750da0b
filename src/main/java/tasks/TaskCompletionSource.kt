package tasks

import java.util.concurrent.CompletableFuture

/** Completes its task once, with a result or an exception. */
class TaskCompletionSource {
    val task = CompletableFuture<Any?>()

    fun setResult(result: Any?) = check(task.complete(result)) { "Task is already complete" }

    fun setException(e: Exception) = check(task.completeExceptionally(e)) { "Task is already complete" }
}
