package ta

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** A coroutine job; q0 is the key it sits under in a context. */
interface t0_2 : Job {
    companion object {
        @JvmField
        val q0: CoroutineContext.Key<Job> = Job
    }
}

/** A job that can also take completion handlers for its cancelling phase. */
@OptIn(InternalCoroutinesApi::class)
open class C0_2(private val job: CompletableJob = Job()) : t0_2, CompletableJob by job {
    fun F(onCancelling: Boolean, invokeImmediately: Boolean, handler: o0_2): DisposableHandle =
        job.invokeOnCompletion(onCancelling, invokeImmediately, handler.a)
}

/** A completion handler, called with the job's failure or null. */
class o0_2(@JvmField val a: (Throwable?) -> Unit)

/** Builds a scope over a context. */
object I_2 {
    @JvmStatic
    fun a(context: CoroutineContext): za.f_2 = za.f_2(context)
}

/** Starts a coroutine in a scope. */
object L_2 {
    @JvmStatic
    fun j(scope: CoroutineScope, context: CoroutineContext?, block: suspend CoroutineScope.() -> Unit, mask: Int): Job =
        scope.launch(context ?: EmptyCoroutineContext, block = block)
}
