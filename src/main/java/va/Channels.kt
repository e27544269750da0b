package va

import kotlinx.coroutines.channels.Channel

/** A channel; c() offers an element without waiting and answers with j_2, l_2 or Unit. */
class e_2(@JvmField val a: Channel<Any?>) {
    fun c(element: Any?): Any {
        val result = a.trySend(element)
        return when {
            result.isClosed -> j_2(result.exceptionOrNull())
            result.isFailure -> l_2()
            else -> Unit
        }
    }
}

/** A failed send. */
open class l_2

/** A send refused by a closed channel, with the close cause. */
class j_2(@JvmField val a: Throwable?) : l_2()
