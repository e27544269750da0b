package aa

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/** The schedulers: b for blocking work. */
object f_2 {
    @JvmField
    val b: Scheduler = Schedulers.io()
}
