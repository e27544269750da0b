/*
 * Returns the SessionLifecycleClient that the given source function produces, unchanged.
 */
package activation

import session2.SessionLifecycleClient

object ActivationPresenterFactory {
    fun create(source: () -> SessionLifecycleClient): SessionLifecycleClient = source()
}
