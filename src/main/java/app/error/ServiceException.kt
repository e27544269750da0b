package app.error

/** Several failures of one call (RxJava's CompositeException). */
typealias ServiceException = io.reactivex.exceptions.CompositeException
