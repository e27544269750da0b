package runners

/** Work run once a future succeeds. */
typealias PendingTask = Runnable
