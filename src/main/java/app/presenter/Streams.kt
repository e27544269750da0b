package app.presenter

import io.reactivex.Scheduler
import io.reactivex.Single

/** Runs the call on the given scheduler. */
fun <T> Single<T>.runOn(scheduler: Scheduler): Single<T> = subscribeOn(scheduler)
