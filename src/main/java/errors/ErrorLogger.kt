package errors

object ErrorLogger {
    private val DATA_TYPE_NAMES = arrayOf("FLOAT32", "INT32", "UINT8", "INT64", "STRING", "BOOL", "INT16", "INT8")

    /** The name of a tensor data type stored as an int (ordinal + 1). */
    @JvmStatic
    fun nameOf(value: Int): String = DATA_TYPE_NAMES.getOrElse(value - 1) { "null" }

    /** What a client-settings map that should be empty throws when it is not. */
    @JvmStatic
    fun fromIterator(iterator: Iterator<*>): Throwable = NullPointerException("Unexpected entry: " + iterator.next())
}
