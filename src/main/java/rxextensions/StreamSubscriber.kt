/*
 * Subscribes separate item, error and completion lambdas to a Flowable; the returned Disposable
 * cancels it.
 */
package rxextensions

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

object StreamSubscriber {
    fun <T : Any> subscribeBy(stream: Flowable<T>, onError: (Throwable) -> Unit, onComplete: () -> Unit, onNext: (T) -> Any?): Disposable =
        stream.subscribe({ onNext(it) }, { onError(it) }, { onComplete() })
}
