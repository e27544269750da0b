package helpers

import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import reactive.DisposableBag
import util.WsParams

/** Request building and delivery shared by the presenters. */
object RequestHelper {
    /** Puts the params into dst, then under key the checksum of mapForChecksum's values. */
    @JvmStatic
    fun putWithChecksum(dst: HashMap<String, String>, params: Map<String, String>, mapForChecksum: HashMap<String, String>, key: String) {
        dst.putAll(params)
        dst[key] = WsParams.checksum(WsParams.concatValues(mapForChecksum))
    }

    /** A ws call's fields: its base params, the given params, then the checksum of them all. */
    @JvmStatic
    fun params(code: String, params: Map<String, String>) = HashMap<String, String>().also {
        WsParams.addBaseParams(code, it)
        putWithChecksum(it, params, it, "checksum")
    }

    @JvmStatic
    fun <T> observeOnMain(single: Single<T>, name: String): Single<T> = single.observeOn(AndroidSchedulers.mainThread())

    /** Runs the call off the main thread and hands its answer to the observer on it; the subscriptions (a DisposableBag) hold it. */
    @JvmStatic
    fun <T : Any, O> deliver(subscriptions: Any?, call: Single<T>, observer: O) where O : SingleObserver<T>, O : Disposable {
        (subscriptions as DisposableBag).add(observeOnMain(call.subscribeOn(Schedulers.io()), "observeOn(...)").subscribeWith(observer))
    }
}

/** A server answer carrying the server's error message. */
interface WsAnswer {
    val errorMessage: ErrorMessage?
}

/**
 * Hands a call's answer to done, or the server's error message to fail; a failed call gives fail
 * the error held in errorRef. settle runs first either way (a screen's loading ends).
 */
open class WsObserver<T : Any>(
    private val errorRef: () -> ErrorMessage,
    private val fail: (ErrorMessage) -> Unit,
    private val done: (T) -> Unit,
    private val settle: () -> Unit = {},
) : DisposableSingleObserver<T>() {
    override fun onSuccess(answer: T) {
        settle()
        val error = (answer as? WsAnswer)?.errorMessage
        if (error != null && error.isError()) fail(error) else done(answer)
    }

    override fun onError(e: Throwable) {
        settle()
        fail(errorRef())
    }
}
