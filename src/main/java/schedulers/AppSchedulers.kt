package schedulers

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

object AppSchedulers {
    @JvmField
    val io: Scheduler = Schedulers.io()
}
