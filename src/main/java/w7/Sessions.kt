package w7

import android.os.Handler
import android.os.Looper
import android.os.Message
import kotlinx.coroutines.CoroutineScope
import session2.SessionLifecycleClient

/** Handles the session service's messages to the client (SessionLifecycleClient kind 6). */
class ClientUpdateHandler(@JvmField val client: SessionLifecycleClient) : Handler(Looper.getMainLooper())

/**
 * Sends the latest foreground and background events, oldest first. No service is bound to this
 * client, so they wait in its queue again.
 */
class LifecycleEventSender(
    private val client: SessionLifecycleClient,
    private val messages: ArrayList<Message>,
    continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        listOfNotNull(
            SessionLifecycleClient.getLatestByCode(client, messages, FOREGROUNDED),
            SessionLifecycleClient.getLatestByCode(client, messages, BACKGROUNDED),
        ).sortedBy { it.`when` }.forEach { client.queueMessage(it) }
    }

    companion object {
        const val FOREGROUNDED = 1
        const val BACKGROUNDED = 2
    }
}
