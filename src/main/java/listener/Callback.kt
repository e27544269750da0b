package listener

/** Receives one value. */
fun interface Callback {
    fun accept(value: Any?)
}
