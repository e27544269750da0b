package capture

import java.util.ArrayDeque

/** Runs capture requests; while paused they wait, and resume runs the waiting ones in order. */
class CaptureWorker {
    @JvmField var paused = false
    @JvmField val waiting = ArrayDeque<Runnable>()

    fun resume() {
        paused = false
        while (!paused) (waiting.poll() ?: return).run()
    }
}
