package futures

/** A future that a timeout cancels. */
typealias CancellableFuture = java.util.concurrent.Future<*>
