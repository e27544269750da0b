/*
 * Each presenter getter invokes a lambda that builds a fresh object, so no presenter is shared
 * between calls. The session presenters are SessionLifecycleClient objects, each with its own kind
 * number, a new DisposableBag(0) queue and a new interactor. activityModule must be assigned
 * before build() or appPreferenceHelper, which both fail without it.
 */
package component

import app.core.ViewPresenter
import interactors.PaymentInteractor
import module.ActivityModule
import parking.ParkingInteractor
import pixpresenter.PixPresenter
import preferences.AppPreferenceHelper
import reactive.DisposableBag
import session2.DebitInteractor
import session2.SessionLifecycleClient
import session2.SubmitInteractor

/** The purchase screens' presenters, each with its own disposables and interactor. */
class ActivityComponent {
    var activityModule: ActivityModule? = null

    /**
     * The kinds used are 3, 1, 0 and 2 (below), one per interactor type.
     */
    val activationPresenterSource = { session(3, ParkingInteractor()) }
    val debitPresenterSource = { session(1, DebitInteractor()) }
    val boletoPresenterSource = { session(0, SubmitInteractor()) }
    val ratePresenterSource = { ViewPresenter(RATES).apply { second = DisposableBag(0) } }
    val sessionPresenterSource = { ViewPresenter(29) }
    val pixPresenterSource = { PixPresenter(PixPresenter.PIX).apply { second = DisposableBag(0) } }

    // The irregularity popup's names (app.di2.ActivityComponent): its presenters' providers and the payment presenter.
    val generalPaymentPresenterProvider = { session(2, PaymentInteractor()) }
    /**
     * Returns the same lambda as debitPresenterSource, so both names build identical presenters.
     */
    val debitPresenterProvider get() = debitPresenterSource
    val pixPresenterProvider get() = pixPresenterSource

    fun generalPaymentPresenter() = generalPaymentPresenterProvider()

    fun build(): ActivityComponent {
        // Throws IllegalStateException with this message when the module is unset; otherwise
        // returns this for chaining.
        checkNotNull(activityModule) { "ActivityModule must be set" }
        return this
    }

    /**
     * The !! throws NullPointerException if activityModule was never assigned.
     */
    fun appPreferenceHelper() = AppPreferenceHelper(activityModule!!.activity)

    fun activationPresenter() = activationPresenterSource()

    fun ratePresenter() = ratePresenterSource()

    fun debitPresenter() = debitPresenterSource()

    fun pixPresenter() = pixPresenterSource()

    /**
     * queue and worker are set after construction, before the client is returned.
     */
    private fun session(kind: Int, interactor: Any) = SessionLifecycleClient(kind).apply {
        queue = DisposableBag(0)
        worker = interactor
    }

    companion object {
        /** The ViewPresenter kind that loads parking rates. */
        const val RATES = 30
    }
}
