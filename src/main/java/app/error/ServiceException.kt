package app.error

typealias ServiceException = io.reactivex.exceptions.CompositeException
