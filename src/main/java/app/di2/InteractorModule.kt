/*
 * Holds one nullable module object per feature and hands out newly wired presenters, most of them
 * pairing a new interactor with a new Lock(0). A caller first supplies an ImageCacheConfig, either
 * through the (context, showLogs) constructor or through appConfig or one of its aliases. It then
 * calls build(), which fills every unset module with a default and copies all references into a
 * new InteractorModule. On that built instance every provide method passes its null check; on an
 * instance that was never filled, a provider whose module is still null throws. Several properties
 * return the instance itself or forward to another provider, so one object answers under the names
 * that different screens' components use.
 */
package app.di2

import account.LoginInteractor
import account.UserInteractor
import account.UserPresenter

import activevehicle.ActiveVehicleInteractor

import zipcode.AddressInteractor
import zipcode.ZipCodeInteractor

import common.TimeModule
import common.ValidationModule
import common.VehicleRegistry

import token.TokenModule

import map.DiModule

import core.DataModule

import preferences.AppPreferenceHelper

import wallet.WalletInteractor

import profile.ProfileInteractor
import profile.ProfilePresenter

import fare.FareInteractor
import fare.FarePresenter
import fare.FareRuleInteractor

import trip.TripInteractor
import trip.TripListInteractor

import session.SessionInteractor

import app.core.ViewPresenter

import concurrent.Lock

import config.ImageCacheConfig

import creditcard.CreditCardInteractor

import history.HistoryInteractor

import app.ui.presenter.ScreenPresenter
import app.presenter.ApiPresenter
import disposables.DisposableGroup

import info.InfoInteractor

import irregularity.IrregularityInteractor

import notification.NotificationInteractor

import refund.RefundInteractor

import report.ReportInteractor

import vehicle.VehicleInteractor

/**
 * The primary constructor leaves every field null, appConfig included. Calling build() on such an
 * instance throws IllegalStateException unless appConfig, activityModule or module is assigned
 * first.
 */
class InteractorModule() {
    /**
     * Only appConfig is set here; the module fields stay null until build() or a direct
     * assignment. A null context is accepted by this constructor, but provideCache() throws when
     * appConfig's context is null.
     */
    constructor(context: android.content.Context?, showLogs: Boolean) : this() {
        appConfig = ImageCacheConfig(context, showLogs)
    }

    /**
     * Each module field is either assigned from outside or defaulted in build(). The provide
     * methods only check their field for null and never pass the module object on. Types repeat
     * across unrelated names: feedbackModule, refundModule and six others are all DiModule.
     */
    @JvmField var feedbackModule: DiModule? = null
    @JvmField var notificationModule: DataModule? = null
    @JvmField var parkingModule: VehicleRegistry? = null
    @JvmField var receiptModule: ValidationModule? = null
    @JvmField var refundModule: DiModule? = null
    @JvmField var accountModule: DataModule? = null
    @JvmField var locationModule: VehicleRegistry? = null
    /**
     * The one field build() does not default: it must be non-null there, and provideCache() needs
     * both it and its context. The activityModule and module properties read and write this same
     * field.
     */
    @JvmField var appConfig: ImageCacheConfig? = null
    @JvmField var reportModule: ValidationModule? = null
    @JvmField var scheduleModule: TimeModule? = null
    @JvmField var userModule: TokenModule? = null
    @JvmField var messageModule: DataModule? = null
    @JvmField var vehicleModule: VehicleRegistry? = null
    @JvmField var zipCodeModule: TimeModule? = null
    @JvmField var authModule: TokenModule? = null
    @JvmField var ticketModule: ValidationModule? = null
    @JvmField var addressModule: DiModule? = null
    @JvmField var mapModule: DiModule? = null
    @JvmField var alertModule: TimeModule? = null
    @JvmField var tripModule: TokenModule? = null
    @JvmField var activeVehicleModule: DiModule? = null
    @JvmField var profileModule: DataModule? = null
    @JvmField var fareModule: VehicleRegistry? = null
    @JvmField var settingsModule: ValidationModule? = null
    @JvmField var supportModule: TimeModule? = null
    @JvmField var sessionModule: TokenModule? = null
    @JvmField var paymentModule: DiModule? = null
    @JvmField var reminderModule: DataModule? = null
    @JvmField var creditCardModule: VehicleRegistry? = null
    @JvmField var fareRuleModule: ValidationModule? = null
    @JvmField var cacheModule: TimeModule? = null
    @JvmField var fleetModule: TokenModule? = null
    @JvmField var timeModule: DiModule? = null
    @JvmField var historyModule: DataModule? = null
    @JvmField var infoModule: VehicleRegistry? = null
    @JvmField var irregularityModule: ValidationModule? = null
    @JvmField var loginModule: TimeModule? = null
    @JvmField var routeModule: TokenModule? = null
    @JvmField var helpModule: DiModule? = null
    @JvmField var termsModule: DataModule? = null
    @JvmField var balanceModule: VehicleRegistry? = null
    @JvmField var walletModule: ValidationModule? = null
    @JvmField var tripListModule: TimeModule? = null
    @JvmField var couponModule: TokenModule? = null

    // Each provider fails with a NullPointerException when its module was not set
    fun provideTripInteractor(): FarePresenter {
        // The module object itself is never handed to the interactor or presenter; only its
        // presence is checked. Every call builds a new interactor, presenter and Lock, so two
        // calls never return the same objects.
        tripModule!!
        val interactor = TripInteractor()
        // FarePresenter is also returned by the fare, session, fare-rule, time and irregularity
        // providers. Each of them passes a different constructor number: 3 here, 0 for fare, 4 for
        // session.
        val presenter = FarePresenter(3)
        presenter.lock = Lock(0)
        presenter.interactor = interactor
        return presenter
    }

    fun provideActiveVehicleInteractor(): ViewPresenter {
        activeVehicleModule!!
        val interactor = ActiveVehicleInteractor()
        // ViewPresenter slots differ per provider. Here the lock goes in third and the interactor
        // in first, while provideCreditCardInteractor uses second and fourth, and
        // provideZipCodeInteractor puts the lock in fourth. Each provider's slot choice therefore
        // stands on its own rather than following a shared pattern.
        val presenter = ViewPresenter(3, false)
        presenter.third = Lock(0)
        presenter.first = interactor
        return presenter
    }

    fun provideCache(): AppPreferenceHelper {
        // This provider depends on appConfig alone, not on a module field. An unset appConfig
        // throws a plain NullPointerException at the `!!`, and a set config with a null context
        // throws the one carrying the message below. A new AppPreferenceHelper is made on every
        // call.
        val context = appConfig!!.context
            ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        return AppPreferenceHelper(context)
    }

    fun provideProfileInteractor(): ProfilePresenter {
        profileModule!!
        val interactor = ProfileInteractor()
        val presenter = ProfilePresenter(0)
        presenter.lock = Lock(0)
        presenter.interactor = interactor
        return presenter
    }

    fun provideFareInteractor(): FarePresenter {
        fareModule!!
        val interactor = FareInteractor()
        val presenter = FarePresenter(0)
        presenter.lock = Lock(0)
        presenter.interactor = interactor
        return presenter
    }

    /**
     * Defaults are written into this instance's own fields before the copy, so the builder is left
     * filled too, and both instances share the same module objects. Because the appConfig check
     * sits partway through, a failing build leaves the modules above it defaulted on this instance
     * and those below it still null. A second build() reuses the first call's defaults instead of
     * making new ones.
     */
    fun build(): InteractorModule {
        if (alertModule == null) {
            alertModule = TimeModule()
        }
        if (tripModule == null) {
            tripModule = TokenModule()
        }
        if (activeVehicleModule == null) {
            // Each DiModule default gets its own constructor number, 5 through 12 across the eight
            // DiModule fields. Every other module type is built with no arguments.
            activeVehicleModule = DiModule(6)
        }
        if (profileModule == null) {
            profileModule = DataModule()
        }
        if (fareModule == null) {
            fareModule = VehicleRegistry()
        }
        if (settingsModule == null) {
            settingsModule = ValidationModule()
        }
        if (supportModule == null) {
            supportModule = TimeModule()
        }
        if (sessionModule == null) {
            sessionModule = TokenModule()
        }
        if (paymentModule == null) {
            paymentModule = DiModule(7)
        }
        if (reminderModule == null) {
            reminderModule = DataModule()
        }
        if (creditCardModule == null) {
            creditCardModule = VehicleRegistry()
        }
        if (fareRuleModule == null) {
            fareRuleModule = ValidationModule()
        }
        if (cacheModule == null) {
            cacheModule = TimeModule()
        }
        if (fleetModule == null) {
            fleetModule = TokenModule()
        }
        if (timeModule == null) {
            timeModule = DiModule(8)
        }
        if (historyModule == null) {
            historyModule = DataModule()
        }
        if (infoModule == null) {
            infoModule = VehicleRegistry()
        }
        if (irregularityModule == null) {
            irregularityModule = ValidationModule()
        }
        if (loginModule == null) {
            loginModule = TimeModule()
        }
        if (routeModule == null) {
            routeModule = TokenModule()
        }
        if (helpModule == null) {
            helpModule = DiModule(9)
        }
        if (termsModule == null) {
            termsModule = DataModule()
        }
        if (balanceModule == null) {
            balanceModule = VehicleRegistry()
        }
        if (walletModule == null) {
            walletModule = ValidationModule()
        }
        if (tripListModule == null) {
            tripListModule = TimeModule()
        }
        if (couponModule == null) {
            couponModule = TokenModule()
        }
        if (feedbackModule == null) {
            feedbackModule = DiModule(10)
        }
        if (notificationModule == null) {
            notificationModule = DataModule()
        }
        if (parkingModule == null) {
            parkingModule = VehicleRegistry()
        }
        if (receiptModule == null) {
            receiptModule = ValidationModule()
        }
        if (refundModule == null) {
            refundModule = DiModule(11)
        }
        if (accountModule == null) {
            accountModule = DataModule()
        }
        if (locationModule == null) {
            locationModule = VehicleRegistry()
        }
        // The config is the only input build() cannot make up, and the exception text names the
        // ImageCacheConfig class. The value captured here is what the copy receives below.
        val config = appConfig
            ?: throw IllegalStateException(ImageCacheConfig::class.java.canonicalName + " must be set")
        if (reportModule == null) {
            reportModule = ValidationModule()
        }
        if (scheduleModule == null) {
            scheduleModule = TimeModule()
        }
        if (userModule == null) {
            userModule = TokenModule()
        }
        if (messageModule == null) {
            messageModule = DataModule()
        }
        if (vehicleModule == null) {
            vehicleModule = VehicleRegistry()
        }
        if (zipCodeModule == null) {
            zipCodeModule = TimeModule()
        }
        if (authModule == null) {
            authModule = TokenModule()
        }
        if (ticketModule == null) {
            ticketModule = ValidationModule()
        }
        if (addressModule == null) {
            addressModule = DiModule(12)
        }
        if (mapModule == null) {
            mapModule = DiModule(5)
        }
        // The new instance receives references, not copies. Every one of the 44 fields, appConfig
        // included, is assigned, so each provider's null check passes on the result.
        val newInteractor = InteractorModule()
        newInteractor.appConfig = config
        newInteractor.profileModule = profileModule
        newInteractor.locationModule = locationModule
        newInteractor.infoModule = infoModule
        newInteractor.paymentModule = paymentModule
        newInteractor.reportModule = reportModule
        newInteractor.reminderModule = reminderModule
        newInteractor.mapModule = mapModule
        newInteractor.fareModule = fareModule
        newInteractor.supportModule = supportModule
        newInteractor.walletModule = walletModule
        newInteractor.fareRuleModule = fareRuleModule
        newInteractor.timeModule = timeModule
        newInteractor.userModule = userModule
        newInteractor.notificationModule = notificationModule
        newInteractor.settingsModule = settingsModule
        newInteractor.feedbackModule = feedbackModule
        newInteractor.tripModule = tripModule
        newInteractor.tripListModule = tripListModule
        newInteractor.loginModule = loginModule
        newInteractor.addressModule = addressModule
        newInteractor.historyModule = historyModule
        newInteractor.balanceModule = balanceModule
        newInteractor.irregularityModule = irregularityModule
        newInteractor.sessionModule = sessionModule
        newInteractor.activeVehicleModule = activeVehicleModule
        newInteractor.refundModule = refundModule
        newInteractor.routeModule = routeModule
        newInteractor.helpModule = helpModule
        newInteractor.termsModule = termsModule
        newInteractor.couponModule = couponModule
        newInteractor.scheduleModule = scheduleModule
        newInteractor.cacheModule = cacheModule
        newInteractor.receiptModule = receiptModule
        newInteractor.creditCardModule = creditCardModule
        newInteractor.zipCodeModule = zipCodeModule
        newInteractor.parkingModule = parkingModule
        newInteractor.fleetModule = fleetModule
        newInteractor.accountModule = accountModule
        newInteractor.vehicleModule = vehicleModule
        newInteractor.alertModule = alertModule
        newInteractor.messageModule = messageModule
        newInteractor.authModule = authModule
        newInteractor.ticketModule = ticketModule
        return newInteractor
    }

    fun provideSessionInteractor(): FarePresenter {
        sessionModule!!
        val interactor = SessionInteractor()
        val presenter = FarePresenter(4)
        presenter.lock = Lock(0)
        presenter.interactor = interactor
        return presenter
    }

    fun provideCreditCardInteractor(): ViewPresenter {
        creditCardModule!!
        val interactor = CreditCardInteractor()
        val presenter = ViewPresenter(9, false)
        presenter.second = Lock(0)
        presenter.fourth = interactor
        return presenter
    }

    fun provideFareRuleInteractor(): FarePresenter {
        fareRuleModule!!
        val interactor = FareRuleInteractor()
        val presenter = FarePresenter(1)
        presenter.lock = Lock(0)
        presenter.interactor = interactor
        return presenter
    }

    fun provideTimeInteractor(): FarePresenter {
        timeModule!!
        // The interactor is a new TimeModule, not the timeModule field (a DiModule), which is only
        // checked for null.
        val interactor = TimeModule()
        val presenter = FarePresenter(2)
        presenter.lock = Lock(0)
        presenter.interactor = interactor
        return presenter
    }

    fun provideHistoryInteractor(): ViewPresenter {
        historyModule!!
        val interactor = HistoryInteractor()
        val presenter = ViewPresenter(15, false)
        presenter.first = Lock(0)
        presenter.fourth = interactor
        return presenter
    }

    /**
     * ScreenPresenter slots vary too. Here the lock goes in third and the interactor in first,
     * whereas the notification, refund and report providers use second and fourth.
     */
    fun provideInfoInteractor(): ScreenPresenter {
        infoModule!!
        val interactor = InfoInteractor()
        val presenter = ScreenPresenter(11)
        presenter.third = Lock(0)
        presenter.first = interactor
        return presenter
    }

    fun provideIrregularityInteractor(): FarePresenter {
        irregularityModule!!
        val interactor = IrregularityInteractor()
        val presenter = FarePresenter(8)
        presenter.lock = Lock(0)
        presenter.interactor = interactor
        return presenter
    }

    fun provideLoginInteractor(): ViewPresenter {
        loginModule!!
        val interactor = LoginInteractor()
        val presenter = ViewPresenter(1, false)
        presenter.third = Lock(0)
        presenter.first = interactor
        return presenter
    }

    /**
     * Shares ProfilePresenter with provideProfileInteractor, differing only in the constructor
     * number (4 versus 0) and the interactor type.
     */
    fun provideTripListInteractor(): ProfilePresenter {
        tripListModule!!
        val interactor = TripListInteractor()
        val presenter = ProfilePresenter(4)
        presenter.lock = Lock(0)
        presenter.interactor = interactor
        return presenter
    }

    fun provideNotificationInteractor(): ScreenPresenter {
        notificationModule!!
        val interactor = NotificationInteractor()
        val presenter = ScreenPresenter(5)
        presenter.second = Lock(0)
        presenter.fourth = interactor
        return presenter
    }

    fun provideWalletInteractor(): ViewPresenter {
        walletModule!!
        val interactor = WalletInteractor()
        val presenter = ViewPresenter(27, false)
        presenter.second = Lock(0)
        presenter.fourth = interactor
        return presenter
    }

    fun provideZipCodeInteractor(): ViewPresenter {
        zipCodeModule!!
        val interactor = ZipCodeInteractor()
        val presenter = ViewPresenter(7, false)
        presenter.fourth = Lock(0)
        presenter.first = interactor
        return presenter
    }

    fun provideRefundInteractor(): ScreenPresenter {
        refundModule!!
        val interactor = RefundInteractor()
        val presenter = ScreenPresenter(27)
        presenter.second = Lock(0)
        presenter.fourth = interactor
        // The returned helper is discarded. The call only makes this provider throw when appConfig
        // or its context is null, on top of the refundModule check.
        provideCache()
        return presenter
    }

    fun provideReportInteractor(): ScreenPresenter {
        reportModule!!
        val interactor = ReportInteractor()
        val presenter = ScreenPresenter(28)
        presenter.second = Lock(0)
        presenter.fourth = interactor
        return presenter
    }

    fun provideUserInteractor(): UserPresenter {
        userModule!!
        val interactor = UserInteractor()
        val presenter = UserPresenter(0)
        presenter.lock = Lock(0)
        presenter.interactor = interactor
        return presenter
    }

    fun provideAddressInteractor(): ViewPresenter {
        addressModule!!
        val interactor = AddressInteractor()
        val presenter = ViewPresenter(8, false)
        presenter.fourth = Lock(0)
        presenter.first = interactor
        return presenter
    }

    fun provideVehicleInteractor(): ViewPresenter {
        vehicleModule!!
        val interactor = VehicleInteractor()
        val presenter = ViewPresenter(28, false)
        presenter.second = Lock(0)
        presenter.fourth = interactor
        return presenter
    }

    // The sign-up screens' component: the module under their names, and their two presenters.
    var activityModule: ImageCacheConfig?
        get() = appConfig
        set(value) {
            // Writes straight through to appConfig, so assigning activityModule, module or
            // appConfig has the same effect. A value set here before build() becomes the built
            // copy's config.
            appConfig = value
        }

    /**
     * Returns the receiver, not a new builder. Together with appComponent, presenterProvider,
     * ticketPresenterProvider and bikeStationPresenterProvider, it lets one object serve as
     * builder, component and provider holder.
     */
    val refundBuilder: InteractorModule
        get() = this

    val appComponent: InteractorModule
        get() = this

    val presenterProvider: InteractorModule
        get() = this

    /**
     * Exposes addressModule without a null check, so it reads null until build() or a direct
     * assignment sets that field.
     */
    val validateUserModule: DiModule?
        get() = addressModule

    /** The presenter that creates the user and logs in. */
    fun providePresenter(): ViewPresenter = provideLoginInteractor()

    /** The presenter that checks the sign-up form before the address step. */
    fun providePresenterValidateUser(): ViewPresenter = provideAddressInteractor()

    /**
     * Chains through providePresenterValidateUser to provideAddressInteractor. It therefore needs
     * addressModule and returns a new address presenter on each call.
     */
    fun provideVehicleListInteractor(): ViewPresenter = providePresenterValidateUser()

    val ticketPresenterProvider: InteractorModule
        get() = this

    /**
     * Only a lock is placed, in the second slot; no interactor is assigned in this provider. The
     * ticketModule check gates it the same way as the other providers.
     */
    fun provideTicketPresenter(): ScreenPresenter {
        ticketModule!!
        val presenter = ScreenPresenter(6)
        presenter.second = Lock(0)
        return presenter
    }

    /**
     * Throws NullPointerException while creditCardModule is null. After build() it returns the
     * shared default or the module the caller assigned.
     */
    val checkedCreditCardModule: VehicleRegistry
        get() = creditCardModule!!

    fun provideFleetInteractor(): ViewPresenter {
        fleetModule!!
        // As in provideTicketPresenter, only a lock is set, here in ViewPresenter's second slot,
        // and no interactor is attached.
        val presenter = ViewPresenter(12, false)
        presenter.second = Lock(0)
        return presenter
    }

    // The edit screen's names: the module behind the default presenter, its presenter's provider
    val checkedInfoModule: VehicleRegistry
        get() = infoModule!!

    /**
     * Each read yields a function reference bound to this instance. Invoking it runs
     * provideNotificationInteractor, so notificationModule is checked at call time rather than
     * when the reference is taken, and each invocation makes a new presenter.
     */
    val vehicleListHolder: () -> ScreenPresenter
        get() = ::provideNotificationInteractor

    // The ticket screen's component (injection.AppComponent): its module and presenters.
    var module: ImageCacheConfig?
        get() = appConfig
        set(value) {
            // The same alias as activityModule. Setting it to null makes build() throw and
            // provideCache() fail.
            appConfig = value
        }

    val bikeStationPresenterProvider: InteractorModule
        get() = this

    fun provideBikeStationPresenter(): ApiPresenter {
        // Gated by ticketModule rather than a separate module. The WalletInteractor made here is
        // new and distinct from the one provideWalletInteractor builds, and the presenter gets a
        // DisposableGroup instead of a Lock.
        ticketModule!!
        val presenter = ApiPresenter(0)
        presenter.disposables = DisposableGroup(0)
        presenter.interactor = WalletInteractor()
        return presenter
    }

    /**
     * Delegates to provideCache(), so it throws under the same conditions: a null appConfig or a
     * null context.
     */
    fun appPreferenceHelper() = provideCache()

    /**
     * A plain forwarder for the ticket screen component's name; like bikeStationPresenter below,
     * each call builds a new presenter.
     */
    fun ticketPresenter() = provideTicketPresenter()

    fun bikeStationPresenter() = provideBikeStationPresenter()
}
