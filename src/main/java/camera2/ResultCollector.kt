package camera2

import concurrent.ResultCallback

/** The capture session's callback: each capture result goes to its filters; a filter that matches is dropped. */
class ResultCollector {
    val filters = HashSet<CaptureFilter>()
    val callbacks get() = filters

    /** The callback is completed with the next capture result. */
    fun addCallback(callback: ResultCallback) {
        filters.add(CaptureFilter { callback.set(it) })
    }
}

typealias CallbackHolder = ResultCollector
