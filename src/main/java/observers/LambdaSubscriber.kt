package observers

import io.reactivex.FlowableSubscriber
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.internal.operators.flowable.FlowableInternalHelper

/** A subscriber of counts made of lambdas; active until disposed or finished. */
class LambdaSubscriber private constructor(val inner: io.reactivex.internal.subscribers.LambdaSubscriber<Long>) :
    FlowableSubscriber<Long> by inner {

    constructor(onNext: (Long) -> Unit, onError: (Throwable) -> Unit, onComplete: () -> Unit) : this(
        io.reactivex.internal.subscribers.LambdaSubscriber<Long>(
            Consumer(onNext), Consumer(onError), Action(onComplete), FlowableInternalHelper.RequestMax.INSTANCE
        )
    )

    fun isActive() = !inner.isDisposed
}
