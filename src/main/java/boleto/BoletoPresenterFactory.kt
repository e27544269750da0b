/*
 * Returns the session lifecycle client that the given source function builds.
 */
package boleto

import session2.SessionLifecycleClient

object BoletoPresenterFactory {
    fun create(source: () -> SessionLifecycleClient): SessionLifecycleClient = source()
}
