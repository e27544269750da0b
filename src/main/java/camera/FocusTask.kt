package camera

import futures.ResultCallback

/** A running focus/metering action; its completer is completed when the action ends or times out. */
class FocusTask {
    @JvmField var completer: ResultCallback? = null
}
