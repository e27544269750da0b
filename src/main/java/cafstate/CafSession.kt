package cafstate

import io.caf.sdk.CafEvent
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/** The identity check's run: whether it is running, and its outcome not yet handled. */
object CafSession {
    @JvmField
    val pendingResult = AtomicReference<CafEvent?>(null)

    @JvmField
    val isRunning = AtomicBoolean(false)
}
