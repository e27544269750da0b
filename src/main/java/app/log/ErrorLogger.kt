package app.log

/** logging.ErrorLogger under the name the card and zip-code callbacks call. */
object ErrorLogger {
    @JvmStatic
    fun logError(error: Throwable, kind: String, message: String, cause: Throwable, tag: String) =
        logging.ErrorLogger.log(error, kind, message, cause, tag)
}
