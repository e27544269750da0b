package callbacks

import io.reactivex.observers.DisposableObserver

/** An observer of a server answer: onNext gets the answer, onError the failure. */
abstract class ResponseCallback : DisposableObserver<Any>()
