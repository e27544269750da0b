package observe

/** Told each new value of an observed source, or its error. */
interface DataObserver {
    fun onNewData(o: Any?)
    fun onError(e: Throwable?)
}
