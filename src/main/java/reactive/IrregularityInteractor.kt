package reactive

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** A presenter's pending requests, disposed together. */
class IrregularityInteractor(val kind: Int) {
    private val disposables = CompositeDisposable()

    fun add(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun clear() = disposables.clear()

    /** Drops the pending requests (the vehicle form's lock, released when it pauses). */
    fun release() = clear()

    /** add and clear under the names the session presenters call. */
    fun b(disposable: Disposable) = add(disposable)

    fun c() = clear()
}
