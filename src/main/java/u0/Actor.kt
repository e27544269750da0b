package u0

import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.functions.Function2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.ensureActive
import session2.SessionLifecycleClient

/** A message handed to the actor (SessionLifecycleClient kind 5). */
open class ActorMessage

/** The actor's message consumer. */
typealias MessageConsumer = suspend (ActorMessage) -> Unit

/**
 * Runs when the actor's scope ends: reports the end, closes the channel and hands every message
 * still in it to onUndeliveredElement.
 */
class ActorCompletionHandler(
    private val onComplete: (Throwable?) -> Unit,
    private val actor: SessionLifecycleClient,
    private val onUndeliveredElement: Function2<*, *, *>,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        onComplete(cause)
        val channel = actor.queue as Channel<*>
        channel.close(cause)
        @Suppress("UNCHECKED_CAST")
        val undelivered = onUndeliveredElement as (Any?, Throwable?) -> Unit
        while (true) {
            undelivered(channel.tryReceive().getOrNull() ?: break, cause)
        }
    }
}

/** The actor's consumer: takes messages one at a time until none is pending. */
class ActorLoop(private val actor: SessionLifecycleClient, continuation: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val pending = actor.worker as AtomicInteger
        check(pending.get() > 0)
        @Suppress("UNCHECKED_CAST")
        val consume = actor.target as MessageConsumer
        do {
            scope.ensureActive()
            consume((actor.queue as Channel<*>).receive() as ActorMessage)
        } while (pending.decrementAndGet() != 0)
    }
}
