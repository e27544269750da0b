/*
 * Passes each call straight to RequestHelper with the same arguments and returns its result,
 * adding no logic of its own.
 */
package app.util

import helpers.RequestHelper
import io.reactivex.Single

/** RequestHelper under the names the profile's handlers call. */
object CallHelpers {
    fun <T> observeOnMain(source: Single<T>, message: String): Single<T> = RequestHelper.observeOnMain(source, message)

    fun putAllWithChecksum(target: HashMap<String, String>, source: Map<String, String>, hashed: HashMap<String, String>, key: String) =
        RequestHelper.putWithChecksum(target, source, hashed, key)
}
