package errors

/** Several failures of one request at once. */
typealias CallException = io.reactivex.exceptions.CompositeException
