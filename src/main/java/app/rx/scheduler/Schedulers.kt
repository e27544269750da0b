/*
 * Names RxJava's io scheduler BACKGROUND, for calls that block.
 */
package app.rx.scheduler

import io.reactivex.Scheduler

object Schedulers {
    val BACKGROUND: Scheduler = io.reactivex.schedulers.Schedulers.io()
}
