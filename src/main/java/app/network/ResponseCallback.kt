package app.network

/** The result handler of a server call: onSuccess with the parsed answer, or onError. */
typealias ResponseCallback = io.reactivex.observers.DisposableSingleObserver<Any>
