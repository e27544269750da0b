package schedulers

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Where answers are handled: the main thread. */
object AppSchedulers {
    @JvmField
    val DEFAULT: Scheduler = AndroidSchedulers.mainThread()

    /** Where ApiPresenter's calls run. */
    @JvmField
    val io: Scheduler = Schedulers.io()
}

/** Where calls run. */
object IoSchedulers {
    @JvmStatic
    val io: Scheduler
        get() = Schedulers.io()
}
