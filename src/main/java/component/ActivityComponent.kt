package component

import app.core.ViewPresenter
import module.ActivityModule
import parking.ParkingInteractor
import pixpresenter.PixPresenter
import preferences.AppPreferenceHelper
import reactive.IrregularityInteractor
import session2.DebitInteractor
import session2.SessionLifecycleClient
import session2.SubmitInteractor

/** The purchase screens' presenters, each with its own disposables and interactor. */
class ActivityComponent {
    var activityModule: ActivityModule? = null

    val activationPresenterSource = { session(3, ParkingInteractor()) }
    val debitPresenterSource = { session(1, DebitInteractor()) }
    val boletoPresenterSource = { session(0, SubmitInteractor()) }
    val ratePresenterSource = { ViewPresenter(RATES).apply { second = IrregularityInteractor(0) } }
    val sessionPresenterSource = { ViewPresenter(29) }
    val pixPresenterSource = { PixPresenter(PixPresenter.PIX).apply { second = IrregularityInteractor(0) } }

    fun build(): ActivityComponent {
        checkNotNull(activityModule) { "ActivityModule must be set" }
        return this
    }

    fun appPreferenceHelper() = AppPreferenceHelper(activityModule!!.activity)

    fun activationPresenter() = activationPresenterSource()

    fun ratePresenter() = ratePresenterSource()

    fun debitPresenter() = debitPresenterSource()

    fun pixPresenter() = pixPresenterSource()

    private fun session(kind: Int, interactor: Any) = SessionLifecycleClient(kind).apply {
        queue = IrregularityInteractor(0)
        worker = interactor
    }

    companion object {
        /** The ViewPresenter kind that loads parking rates. */
        const val RATES = 30
    }
}
