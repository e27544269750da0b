package app.util

import app.common.RequestUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

object CallHelpers {
    fun <T> observeOnMain(source: Single<T>, message: String): Single<T> =
        checkNotNull(source.observeOn(AndroidSchedulers.mainThread())) { message }

    /** Adds the source's params to the target, then under key the checksum of the hashed map. */
    fun putAllWithChecksum(target: HashMap<String, String>, source: Map<String, String>, hashed: Map<String, String>, key: String) {
        target.putAll(source)
        target[key] = RequestUtils.hash(RequestUtils.joinValues(hashed))
    }
}
