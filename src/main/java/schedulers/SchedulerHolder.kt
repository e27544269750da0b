/*
 * Holds the computation scheduler for timers and the main-thread scheduler for observing results.
 */
package schedulers

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

object SchedulerHolder {
    val timerScheduler = Schedulers.computation()
    val observeScheduler = AndroidSchedulers.mainThread()
}
