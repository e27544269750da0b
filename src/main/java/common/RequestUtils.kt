/*
 * Both functions forward their arguments unchanged to RequestHelper and return whatever it
 * returns.
 */
package common

import helpers.RequestHelper
import io.reactivex.Single

/** RequestHelper under the names ApiPresenter calls. */
object RequestUtils {
    /**
     * The argument order is kept: target, source, the checksummed map, then the key.
     */
    @JvmStatic
    fun putAllWithChecksum(target: HashMap<String, String>, src: Map<String, String>, checksumOver: HashMap<String, String>, key: String) =
        RequestHelper.putWithChecksum(target, src, checksumOver, key)

    @JvmStatic
    fun <T> observeOnMainThread(stream: Single<T>, message: String): Single<T> = RequestHelper.observeOnMain(stream, message)
}
