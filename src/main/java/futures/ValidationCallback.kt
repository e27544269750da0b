package futures

import java.util.concurrent.CompletableFuture

/** A future completed from outside. */
class ValidationCallback : CompletableFuture<Any?>() {
    fun setException(throwable: Throwable): Boolean = completeExceptionally(throwable)
}
