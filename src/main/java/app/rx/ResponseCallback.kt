package app.rx

typealias ResponseCallback = io.reactivex.observers.DisposableMaybeObserver<Any>
