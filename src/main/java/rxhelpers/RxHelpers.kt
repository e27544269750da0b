/*
 * Shared Rx defaults: an error handler that wraps the throwable in OnErrorNotImplementedException
 * for RxJavaPlugins, an empty completion action, and a null check.
 */
package rxhelpers

import io.reactivex.exceptions.OnErrorNotImplementedException
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.plugins.RxJavaPlugins

object RxHelpers {
    val ERROR_HANDLER: (Throwable) -> Unit = { RxJavaPlugins.onError(OnErrorNotImplementedException(it)) }
    val EMPTY_ACTION: () -> Unit = {}

    fun requireNonNull(value: Any?, message: String) = ObjectHelper.requireNonNull(value, message)
}
