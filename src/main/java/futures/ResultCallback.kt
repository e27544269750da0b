package futures

/** Completes the future it was attached to. */
class ResultCallback {
    @JvmField var tag: Any? = null
    @JvmField var future: VehicleTimerState? = null
    // completed when the future is cancelled
    @JvmField var validationCallback: ValidationCallback? = null

    fun set(value: Any?): Boolean = future?.delegate?.complete(value) ?: false

    fun setException(error: Throwable): Boolean = future?.delegate?.setException(error) ?: false
}
