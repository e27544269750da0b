package app.rx.error

typealias CompositeException = io.reactivex.exceptions.CompositeException
