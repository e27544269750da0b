package futures

import java.util.concurrent.CompletionException
import java.util.concurrent.Executor

object CallbackUtil {
    /**
     * Completes completer with input's result or failure, on executor; with propagateCancellation,
     * cancelling the completer's future cancels input.
     */
    @JvmStatic
    fun propagate(propagateCancellation: Boolean, input: VehicleTimerState, completer: ResultCallback, executor: Executor) {
        input.delegate.whenCompleteAsync({ value, error ->
            if (error == null) completer.set(value) else completer.setException((error as? CompletionException)?.cause ?: error)
        }, executor)
        val output = completer.future?.delegate
        if (propagateCancellation) output?.whenComplete { _, _ -> if (output.isCancelled) input.delegate.cancel(false) }
    }
}
