package helpers

import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import util.WsParams

/** Request building and delivery shared by the presenters. */
object RequestHelper {
    /** Puts the params into dst, then under key the checksum of mapForChecksum's values. */
    @JvmStatic
    fun putWithChecksum(dst: HashMap<String, String>, params: Map<String, String>, mapForChecksum: HashMap<String, String>, key: String) {
        dst.putAll(params)
        dst[key] = WsParams.checksum(WsParams.concatValues(mapForChecksum))
    }

    @JvmStatic
    fun <T> observeOnMain(single: Single<T>, name: String): Single<T> = single.observeOn(AndroidSchedulers.mainThread())
}

/** A server answer carrying the server's error message. */
interface WsAnswer {
    val errorMessage: ErrorMessage?
}

/**
 * Hands a call's answer to done, or the server's error message to fail; a failed call gives fail
 * the error held in errorRef.
 */
open class WsObserver<T : Any>(
    private val errorRef: () -> ErrorMessage,
    private val fail: (ErrorMessage) -> Unit,
    private val done: (T) -> Unit,
) : DisposableSingleObserver<T>() {
    override fun onSuccess(answer: T) {
        val error = (answer as? WsAnswer)?.errorMessage
        if (error != null && error.isError()) fail(error) else done(answer)
    }

    override fun onError(e: Throwable) = fail(errorRef())
}
