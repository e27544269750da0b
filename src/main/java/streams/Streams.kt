package streams

import io.reactivex.Flowable
import io.reactivex.Scheduler
import org.reactivestreams.Subscriber
import java.util.concurrent.TimeUnit

/** Counts 0, 1, 2... every period seconds after the initial delay, on the scheduler. */
class IntervalStream(private val initialDelay: Long, private val period: Long, private val scheduler: Scheduler) : Flowable<Long>() {
    override fun subscribeActual(subscriber: Subscriber<in Long>) =
        Flowable.interval(initialDelay, period, TimeUnit.SECONDS, scheduler).subscribe(subscriber)
}

/** The source without its first count items. */
class SkipStream<T : Any>(private val source: Flowable<T>, private val count: Long) : Flowable<T>() {
    override fun subscribeActual(subscriber: Subscriber<in T>) = source.skip(count).subscribe(subscriber)
}
