package common

import helpers.RequestSigner
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

object RequestUtils {
    /** Adds the request params to target, then the checksum over checksumOver's values under key. */
    @JvmStatic
    fun putAllWithChecksum(target: HashMap<String, String>, src: Map<String, String>, checksumOver: HashMap<String, String>, key: String) {
        target.putAll(src)
        target[key] = RequestSigner.hash(RequestSigner.joinValues(checksumOver))
    }

    @JvmStatic
    fun <T> observeOnMainThread(stream: Single<T>, message: String): Single<T> =
        checkNotNull(stream.observeOn(AndroidSchedulers.mainThread())) { message }
}
