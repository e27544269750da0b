package chain

import androidx.arch.core.util.Function
import futures.VehicleTimerState
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor

object FutureUtils {
    /** A future of function applied (on executor) to the source future's value; a failure passes through. */
    @JvmStatic
    fun transform(future: VehicleTimerState, function: Function<Any?, Any?>, executor: Executor): CompletableFuture<Any?> =
        future.delegate.thenApplyAsync({ function.apply(it) }, executor)
}
