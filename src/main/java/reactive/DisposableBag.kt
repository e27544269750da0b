package reactive

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** A presenter's pending requests, disposed together. */
class DisposableBag(val kind: Int) {
    private val disposables = CompositeDisposable()

    fun add(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun clear() = disposables.clear()

    /** Drops the pending requests (the vehicle form's lock, released when it pauses). */
    fun release() = clear()
}
