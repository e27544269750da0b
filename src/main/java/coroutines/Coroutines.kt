package coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

typealias CoroutineLaunchers = CoroutineLauncher

object CoroutineScopes {
    @JvmStatic
    fun of(context: CoroutineContext): CoroutineScope = CoroutineScope(context)
}

object AppDispatchers {
    @JvmStatic
    val background: CoroutineDispatcher = Dispatchers.IO
}
