package observers

typealias ResponseCallback<T> = io.reactivex.observers.DisposableObserver<T>
