package errors

/** What a client-settings map that should be empty throws when it is not. */
object ErrorLogger {
    @JvmStatic
    fun fromIterator(iterator: Iterator<*>): Throwable = NullPointerException("Unexpected entry: " + iterator.next())
}
