/*
 * Confirms a parking purchase: it shows the selected vehicle, rate and payment method, lets the
 * user change the rate and the payment method in child activities, and sends the request that fits
 * the chosen payment code. onCreate wires the presenters to this activity, fills texts from the
 * stored screen languages and resolves the starting rate. It then blocks touches until the rates
 * request answers. Picks come back through onActivityResult, which sets the one-letter code in
 * paymentDescription and the rate in selectedRate. confirmPurchase routes that code to the debit,
 * boleto, Pix or activation presenter, whose callbacks unblock the screen, open the next screen or
 * schedule reminders. The purchase choices live in the companion object, so they outlive each
 * instance until resetStaticState clears them.
 */
package br.com.renvavex.plataformamobc.ui.activities.buyrate

import activation.ActivationPresenterFactory
import activationui.ActivationView
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import base.BaseActivity
import billet.BoletoRequest
import boleto.BoletoPresenterFactory
import boletoui.BoletoView
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.CreditCard
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.Rate
import br.com.renvavex.plataformamobc.data.models.ScreenLanguages
import br.com.renvavex.plataformamobc.data.models.User
import br.com.renvavex.plataformamobc.data.models.Vehicle
import br.com.renvavex.plataformamobc.data.models.WalletRenvavex
import br.com.renvavex.plataformamobc.data.models.response.ActivateParkingResponse
import br.com.renvavex.plataformamobc.data.models.response.BoletoResponse
import br.com.renvavex.plataformamobc.data.models.response.DebitoResponse
import br.com.renvavex.plataformamobc.data.models.response.OpenRateResponse
import br.com.renvavex.plataformamobc.data.models.response.PixResponse
import br.com.renvavex.plataformamobc.data.models.response.RateResponse
import br.com.renvavex.plataformamobc.ui.activities.billet.BarcodeActivity
import br.com.renvavex.plataformamobc.ui.activities.pix.PixActivity
import br.com.renvavex.plataformamobc.ui.activities.webview.BrowserActivity
import com.google.android.gms.maps.model.LatLng
import component.ActivityComponent
import config.AppConfig
import cvv.CvvListener
import databinding.ConfirmBuyZaeBinding
import debit.DebitRequest
import dialog.CustomDialog
import dialog.DialogBuilder
import enuns.ParkingTypeEnum
import enuns.PaymentMethodsEnum
import enuns.TypePaymentEnum
import fragments.CvvDialogFragment
import module.ActivityModule
import parking.ActivateParkingRequest
import payment.GeneralPaymentView
import pix.PixPresenterFactory
import pixpresenter.PixPresenter
import pixrequest.PixRequest
import preferences.AppPreferenceHelper
import session2.DebitView
import presenters.PixView
import session2.SessionLifecycleClient
import rate.RatePresenterFactory
import raterequest.RatesRequest
import sessionui.SessionView
import timer.InactivityTimer
import utils.Constants
import utils.ItemViewModel
import utils.NetworkUtils
import app.errors.ReminderState
import utils.ViewUtils
import app.core.ViewPresenter
import viewutils.ViewBinder

class ConfirmBuyZaeActivity : BaseActivity(), SessionView, DebitView,
    GeneralPaymentView, ActivationView, BoletoView, PixView, CvvListener {
    /**
     * Inflated at the start of onCreate; every view access goes through it, so no method that
     * touches views may run before that.
     */
    lateinit var binding: ConfirmBuyZaeBinding
    lateinit var pixPresenter: PixPresenter
    /**
     * Sends activateParking for card credit, CVV, credit, wallet and bonus payments; its
     * disposables are cleared in onStop.
     */
    lateinit var presenter: SessionLifecycleClient
    /**
     * Receives requestDebit when a debit card is confirmed; the answer arrives in onDebitSuccess.
     */
    lateinit var debitPresenter: SessionLifecycleClient
    /**
     * Receives requestBoleto for payment code D; the answer arrives in onBoletoSuccess.
     */
    lateinit var boletoPresenter: SessionLifecycleClient
    /**
     * Asked for the rate list at the end of onCreate; onRatesSuccess stores the list and releases
     * the touch block.
     */
    lateinit var ratePresenter: ViewPresenter
    lateinit var appPreferenceHelper: AppPreferenceHelper
    /**
     * Used only to renew the session with the stored session key when a presenter reports that the
     * session expired.
     */
    lateinit var presenterSession: ViewPresenter
    /**
     * The rate shown on screen and sent in requests; showRate overwrites it, even with null, and
     * confirmPurchase refuses to continue while its id is null or empty.
     */
    var currentRate: Rate? = null
    /**
     * Holds the last activation request built by requestCardPayment, so the request sent is also
     * kept on the activity.
     */
    var pendingRequest: ActivateParkingRequest? = null
    /**
     * Origin and destination coordinates from the intent; when either is null, the requests send
     * "0.0" for its latitude and longitude.
     */
    var originLocation: LatLng? = null
    var destinationLocation: LatLng? = null
    /**
     * Filled from the ATIVAR_RENOVAR extra, default 0; the same extra also hides the auto-renew
     * switch and the alarm info icon.
     */
    var installmentCount: Int = 0
    /**
     * The last dialog built by showRate or showError; it is shown only while the window has focus
     * and is cancelled in onPause.
     */
    var errorDialog: DialogBuilder? = null
    var currentUser: User? = null
    /**
     * Loaded from preferences and searched by key; each lookup that finds no entry falls back to a
     * string resource or leaves the view as it is.
     */
    var screenLanguagesList: ArrayList<ScreenLanguages>? = null
    /**
     * Entry keyed ZAE_CONFIRM_SALE_TITLE; its title is also the browser title in onDebitSuccess.
     */
    var rateScreenLanguage: ScreenLanguages? = null
    /**
     * Entry keyed ZAE_CONFIRM_ACTIVATION; showLoading(false) and showError put its title back on
     * the buy button.
     */
    var buttonScreenLanguage: ScreenLanguages? = null
    /**
     * Built only on the debit-card path of confirmPurchase and passed to debitPresenter.
     */
    var debitRequest: DebitRequest? = null
    /**
     * Inactivity timer; onResume restarts it for the configurations checked there, each unconsumed
     * touch restarts it, and onStop cancels it.
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * Sent as the installments value of the debit request, where toString turns 0 into "0".
     */
    val defaultInstallments: Int? = 0
    val extraInfo: String = ""
    val couponCode: String = ""
    /**
     * Reads EXTRA_VEHICLE once on first access, and every later getSelectedVehicle call returns
     * that same object; it is null when the extra is absent.
     */
    val vehicleLazy: Lazy<Vehicle?> = lazy {
        intent.getParcelableExtra<Vehicle>("EXTRA_VEHICLE")
    }
    /**
     * ATIVAR unless the intent carries EXTRA_PARKING_TYPE_ENUM; its code goes into every request,
     * and it is passed on to the rate, payment and wallet screens.
     */
    var parkingType = ParkingTypeEnum.ATIVAR
    /**
     * The last payment method returned by the payment picker; updatePaymentViews switches on this
     * value, not on currentPaymentMethod.
     */
    var selectedPaymentMethodResult: PaymentMethodsEnum = PaymentMethodsEnum.DEFAULT

    /**
     * Purchase state shared by all instances. It persists after finish until resetStaticState
     * runs, which happens on back press, the back icon, successful activation and successful debit.
     */
    companion object {
        /**
         * Coupon code returned with the bonus method; shown as the payment description and reset
         * to empty.
         */
        var paymentCode: String = ""
        var selectedRate: Rate? = null
        /**
         * One-letter payment code set in onActivityResult: C card, A credit, X Pix, D boleto, E
         * wallet, B any other method. Empty means no payment was chosen, and confirmPurchase then
         * flashes the payment option.
         */
        var paymentDescription: String = ""
        /**
         * CREDIT or DEBIT for card payments; DEBIT sends the debit request, CREDIT activates
         * directly or asks for a CVV first.
         */
        var cardPaymentType = TypePaymentEnum.CREDIT
        /**
         * Starts as an empty CreditCard and is replaced by the card the payment picker returns,
         * which is null if that extra is missing.
         */
        var selectedCreditCard: CreditCard? = CreditCard()
        var paymentTypes: ArrayList<Any> = ArrayList()
        /**
         * Both labels are rebuilt by the CARD branch of updatePaymentMethodUi from
         * selectedCreditCard and paymentLabels.
         */
        var cardLabelSuffix: String = ""
        var cardLabel = ""
        /**
         * Label text keyed by cardPaymentType.key; loadPaymentLabels fills the "credit" and
         * "debit" entries.
         */
        var paymentLabels = LinkedHashMap<String, String>()
        /**
         * Restored in onCreate, so the method picked in an earlier instance is shown again until a
         * reset.
         */
        var currentPaymentMethod = PaymentMethodsEnum.DEFAULT
        /**
         * Parsed with toInt into the vehicle's activateRenew in activateParking; a non-numeric
         * value would throw NumberFormatException there.
         */
        var activateRenewFlag = "0"
        var installmentCount = "0"

        // Limpa os valores estáticos da compra
        @JvmStatic
        fun resetStaticState() {
            // Each field gets its initial value back, with new list and map objects assigned
            // rather than the old ones cleared; installmentCount is the one companion field not
            // reset here.
            paymentDescription = ""
            selectedRate = null
            paymentCode = ""
            cardPaymentType = TypePaymentEnum.CREDIT
            selectedCreditCard = CreditCard()
            paymentTypes = ArrayList<Any>()
            currentPaymentMethod = PaymentMethodsEnum.DEFAULT
            activateRenewFlag = "0"
            cardLabelSuffix = ""
            cardLabel = ""
            paymentLabels = LinkedHashMap<String, String>()

        }
    }

    /**
     * Returns the helper injected in onCreate, so it must not be called before the component is
     * built.
     */
    fun getPreferences(): AppPreferenceHelper {
        return appPreferenceHelper
    }

    /**
     * The order matters: views are bound and presenters attached before any request, texts are set
     * before showRate reads the screen languages, and touches are blocked only after every
     * listener is in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ConfirmBuyZaeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Injeção de dependências
        val componentBuilder = ActivityComponent()
        componentBuilder.activityModule = ActivityModule(this, false)
        val component = componentBuilder.build()
        presenter = ActivationPresenterFactory.create(component.activationPresenterSource)
        debitPresenter = component.debitPresenterSource()
        boletoPresenter = BoletoPresenterFactory.create(component.boletoPresenterSource)
        ratePresenter = RatePresenterFactory.create(component.ratePresenterSource)
        appPreferenceHelper = component.appPreferenceHelper()
        presenterSession = AppConfig.createSessionPresenter(component.sessionPresenterSource)
        pixPresenter = PixPresenterFactory.create(component.pixPresenterSource)
        // These assignments replace the factory-made instances from above, and the view and
        // context set next go to these later objects.
        presenter = component.activationPresenter()
        ratePresenter = component.ratePresenter()
        debitPresenter = component.debitPresenter()
        pixPresenter = component.pixPresenter()
        // Each presenter reports back to this activity through the interfaces it implements, so
        // views and contexts are attached before any request starts.
        presenterSession.view = this
        presenterSession.context = this
        presenter.view = this
        presenter.context = this
        debitPresenter.attachView(this)
        debitPresenter.context = this
        boletoPresenter.view = this
        boletoPresenter.context = this
        ratePresenter.attachView(this)
        ratePresenter.hostContext = this
        pixPresenter.context = this
        pixPresenter.attachView(this)

        // The same list feeds the PAYMENT_OPTION, PARKING_OPTION, title, button and alarm lookups
        // below.
        screenLanguagesList = getPreferences().getScreenLanguages()
        val paymentOptionLanguageInfo = screenLanguagesList?.firstOrNull { it.key == "PAYMENT_OPTION" }

        // Textos da opção de pagamento
        paymentOptionLanguageInfo?.let { paymentOptionLang ->
            binding.tvOptionPayTitle.text = paymentOptionLang.title
            binding.tvOptionPayDescription.text = paymentOptionLang.description
        }

        // Textos da opção de tarifa
        val parkingOptionLanguageInfo = screenLanguagesList?.firstOrNull { it.key == "PARKING_OPTION" }
        parkingOptionLanguageInfo?.let { parkingOptionLang ->
            binding.tvOptionRateTitle.text = parkingOptionLang.title
            binding.tvOptionRateDescription.text = parkingOptionLang.description
        }

        // Kept in a field because onDebitSuccess reuses its title for the browser screen.
        rateScreenLanguage = screenLanguagesList?.firstOrNull { it.key == "ZAE_CONFIRM_SALE_TITLE" }
        rateScreenLanguage?.let {
            binding.tvTitle.text = it.title
        } ?: run {
            binding.tvTitle.text = getString(R.string.confirm_title)
        }

        buttonScreenLanguage = screenLanguagesList?.find { it.key == "ZAE_CONFIRM_ACTIVATION" }
        // The button text is restored to this same value by showLoading and showError.
        binding.btBuyZae.text = if (buttonScreenLanguage != null) buttonScreenLanguage!!.title else getString(R.string.activation)

        // currentPaymentMethod is static, so a method chosen in an earlier instance is shown again
        // here, with the user's balances and the card labels loaded first.
        currentUser = getPreferences().getUser()
        loadPaymentLabels()
        // Both branches pass the value currentPaymentMethod already holds, so with DEFAULT the
        // option shows the PAYMENT_OPTION texts or the string fallbacks.
        if(currentPaymentMethod == PaymentMethodsEnum.DEFAULT){
            updatePaymentMethodUi(PaymentMethodsEnum.DEFAULT)
        }else{
            // Update UI based on current payment method
            updatePaymentMethodUi(currentPaymentMethod)
        }

        if (intent.hasExtra("ATIVAR_RENOVAR")) {
            installmentCount = intent.getIntExtra("ATIVAR_RENOVAR", 0)
            binding.swAutoRenew.visibility = View.GONE
            binding.ivAlarmInfo.visibility = View.GONE
        }

        if (intent.hasExtra("EXTRA_PARKING_TYPE_ENUM")) {
            // When the extra is present it must hold a ParkingTypeEnum, or the not-null assertion
            // throws.
            parkingType = intent.getParcelableExtra("EXTRA_PARKING_TYPE_ENUM")!!
        }

        // Rates cached in preferences by an earlier onRatesSuccess; the request made at the end of
        // this method only replaces the cache for later screens.
        val rates = getPreferences().getRates()?.items

        // Origin coords
        if (intent.hasExtra(Constants.EXTRA_ORIGIN)) {
            originLocation = intent.getParcelableExtra(Constants.EXTRA_ORIGIN)
        }

        // Destination coords
        if (intent.hasExtra(Constants.EXTRA_DESTINATION)) {
            destinationLocation = intent.getParcelableExtra(Constants.EXTRA_DESTINATION)
        }

        // Rate
        if (intent.hasExtra(Constants.EXTRA_RATE)) {
            // A rate passed in the intent takes priority, and the renewal lookup below is skipped.
            currentRate = intent.getParcelableExtra(Constants.EXTRA_RATE)
        }
        else
        {
            // Without a rate extra the selected vehicle and its usage must be present, because
            // usage is asserted non-null before isRenewable is read.
            if (getSelectedVehicle()?.usage!!.isRenewable && parkingType == ParkingTypeEnum.RENOVAR)
            {
                // Filtrando as tarifas pelo tipo do veículo
                val zaeRates = rates?.filter { it.vehicleType == getSelectedVehicle()?.type }

                // Busca a tarifa correspondente ao uso atual do veículo
                var priceZaeRenovar = zaeRates?.firstOrNull { rate ->
                    rate.code.toString() == getSelectedVehicle()!!.usage?.rateCode
                }

                //Caso a cidade não tenha o serviço de renovação o fluxo permanecera o mesmo, mas os campos virão bloqueados.
                if ("recife" != "curitiba" && "recife" != "braganca" && "recife" != "crato" && "recife" != "zaebarbalha") {
                    if (priceZaeRenovar != null)
                    {
                        currentRate = priceZaeRenovar
                        // Disabling the rate option stops its click listener from opening the rate
                        // picker, so a renewal keeps the rate of the current usage; the arrow is
                        // hidden to match.
                        binding.clOptionRate.isEnabled = false
                        binding.ibRateArrow.visibility = View.GONE
                    }
                } else if (priceZaeRenovar != null) {
                    currentRate = priceZaeRenovar
                }
                // activateParking reads this flag on success to cancel the vehicle's existing
                // reminder before scheduling a new one.
                android.support.v4.media.session.ParkingReminders.renewalPending = true
            }
            else
            {
                // Inicializa um Rate padrão para modelo T
                currentRate = Rate(
                    vehicleType = "T",
                    description = "default",
                    name = "default",
                )
            }
        }

        // showRate assigns its argument to currentRate, so the rate chosen above is kept only
        // when the fallback branch passes it back in. With usesSelectedRate(), a null selectedRate
        // clears currentRate and opens the "vehicle not selected" dialog.
        if (AppConfig.usesSelectedRate()) {
            showRate(selectedRate)
        }
        else{
            val rate = selectedRate
            if (rate != null) {
                showRate(rate)
            } else {
                showRate(currentRate)
            }
        }

        // Plate and icon come from the EXTRA_VEHICLE vehicle; with no vehicle the plate is empty
        // and no icon is set.
        binding.tvVehiclePlate.text = getSelectedVehicle()?.plate
        // Types M, F and B have their own icons, D reuses the F icon, and any other type uses the
        // S icon.
        getSelectedVehicle()?.type?.let { model ->
            when (model) {
                "M" -> binding.ivVehicle.setImageResource(R.drawable.ic_bike_m)
                "F" -> binding.ivVehicle.setImageResource(R.drawable.ic_bike_f)
                "B" -> binding.ivVehicle.setImageResource(R.drawable.ic_bike_b)
                "D" -> binding.ivVehicle.setImageResource(R.drawable.ic_bike_f)
                else -> binding.ivVehicle.setImageResource(R.drawable.ic_bike_s)
            }
        }

        // Select Rate
        binding.clOptionRate.setOnClickListener {
            // The picker gets the current rate and parking type; its answer returns under
            // RC_GET_VEHICLE, and onActivityResult reads EXTRA_RATE from it.
            val intent = Intent(this, MapBuyActivity::class.java).apply {
                putExtra(Constants.EXTRA_RATE, currentRate)
                putExtra("EXTRA_PARKING_TYPE_ENUM", parkingType)
            }
            startActivityForResult(intent, Constants.RC_GET_VEHICLE)
        }


        // Select Payment
        binding.clOptionPay.setOnClickListener {
            // The current card, card type, rate and parking type go to the picker; its answer
            // returns under RC_GET_PAYMENT_METHOD.
            val intent = Intent(this, FormPaymentMethodActivity::class.java).apply {
                putExtra(Constants.SELECTED_CREDIT_CARD, selectedCreditCard)
                putExtra(Constants.CARD_PAYMENT_TYPE, cardPaymentType)
                putExtra(Constants.EXTRA_RATE, currentRate)
                putExtra("EXTRA_PARKING_TYPE_ENUM", parkingType)
            }
            startActivityForResult(intent, Constants.RC_GET_PAYMENT_METHOD)
        }

        binding.ibBack.setOnClickListener {
            // Finishes with RESULT_CANCELED after clearing the static purchase state, so the next
            // instance starts with no payment chosen.
            val backIntent = Intent()
            setResult(Activity.RESULT_CANCELED, backIntent)
            resetStaticState()
            finish()
        }

        // A toolbar tap goes through onBackPressed, which also clears the static state.
        binding.clToolbar.setOnClickListener {
            onBackPressed()
        }

        // For the configurations checked here the auto-renew switch is hidden and the cancel row
        // is shown; onResume and activateParking use the same checks.
        if(AppConfig.isFortaleza() || AppConfig.isZaePiracicaba()|| AppConfig.isZaeBarretos() || AppConfig.isZaePalmares() || AppConfig.isZaeCamacari() || AppConfig.isZaeBarueri())
        {
            binding.swAutoRenew.visibility = View.GONE
            binding.clCancel.visibility = View.VISIBLE
        }

        if(AppConfig.isZaePiracicaba()  || AppConfig.isZaeBarretos() || AppConfig.isZaePalmares() || AppConfig.isZaeCamacari() || AppConfig.isZaeBarueri()) binding.ivAlarmInfo.visibility = View.GONE

        binding.tvInfo.text = getString(R.string.free_info, "15")
        // The cancel row also goes through onBackPressed, so the purchase state is cleared before
        // leaving.
        binding.clCancel.setOnClickListener {
            onBackPressed()
        }

        // Every check and the choice of request happen in confirmPurchase.
        binding.btBuyZae.setOnClickListener {
            confirmPurchase()
        }

        screenLanguagesList = getPreferences().getScreenLanguages()
        val alarmInfo: ScreenLanguages? = screenLanguagesList?.firstOrNull { it.key == "ALARM_INFO" }
        // Shows the ALARM_INFO title and description in a cancelable dialog; the tap does nothing
        // when that entry is missing.
        binding.ivAlarmInfo.setOnClickListener {
            alarmInfo?.let { info ->
                DialogBuilder(this).apply {
                    showTitle()
                    title = info.title
                    showMessage()
                    message = info.description
                    showButton()
                    cancelable = true
                }.show()
            }
        }

        // Touches on the whole window stay blocked and the buy button stays disabled until
        // onRatesSuccess or showError clears them.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
        ViewBinder.setButtonEnabled(binding.btBuyZae, false)
        val user = getPreferences().getUser()
        val userId = user?.id ?: ""
        // An empty user token falls back to the default token; every request in this activity
        // picks its token the same way.
        val userToken = if(getPreferences().getUserToken() == "") getPreferences().getDefaultToken() else getPreferences().getUserToken()
        // Rates are asked for the selected vehicle at the destination; a missing vehicle id is
        // sent as empty and missing coordinates as "0.0".
        val ratesRequest = RatesRequest(
            userToken,
            userId,
            getSelectedVehicle()?.id ?: "",
            destinationLocation?.latitude?.toString() ?: "0.0",
            destinationLocation?.longitude?.toString() ?: "0.0"
        )
        // Offline and failing calls both end in showError, which also lifts the touch block set
        // above.
        try {
            if (NetworkUtils.isConnected(this)) {
                ratePresenter.requestRates(ratesRequest)
            } else {
                val errorMessage = NetworkUtils.noConnectionError(this)
                showError(errorMessage)
            }
        } catch (e: Exception) {
            Log.e("Plataforma", "Error: ", e)
            val error = NetworkUtils.genericError(this)
            showError(error)
        }
    }

    /**
     * Prices come from the static selectedRate, not currentRate. CARD shows the card price and
     * original price in the card details block, CREDIT swaps the main price for the credit price
     * and hides that block, and any other method leaves only the plain price.
     */
    fun updatePaymentViews() {
        binding.tvPrice.text = selectedRate?.price
        when (selectedPaymentMethodResult) {
            PaymentMethodsEnum.CARD -> {
                binding.tvCardPrice.text = selectedRate?.cardPrice
                binding.tvOriginalPrice.text = selectedRate?.originalPrice
                // The strike-through flag is added or removed only when hasDiscount is not null;
                // with null, the flag keeps its previous state.
                selectedRate?.hasDiscount?.let { hasDiscount ->
                    if (hasDiscount) {
                        // Aplica o riscado
                        binding.tvOriginalPrice.paintFlags = binding.tvOriginalPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    } else {
                        // Remove o riscado
                        binding.tvOriginalPrice.paintFlags = binding.tvOriginalPrice.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                    }
                }
                binding.clCardDetails.visibility = View.VISIBLE
            }
            PaymentMethodsEnum.CREDIT -> {
                binding.tvPrice.text = selectedRate?.creditPrice // Exibir o preço em crédito
                binding.clCardDetails.visibility = View.GONE
            }
            else -> {
            }
        }
    }

    /**
     * Stores the method in the static currentPaymentMethod first, so a later instance restores it;
     * the wallet info icon is hidden here and shown again only in the wallet branch.
     */
    fun updatePaymentMethodUi(paymentMethodsEnum: PaymentMethodsEnum) {
        currentPaymentMethod = paymentMethodsEnum

        binding.ivWalletInfo.visibility = View.GONE

        when (paymentMethodsEnum) {
            PaymentMethodsEnum.DEFAULT -> {
                val paymentOptionLanguage = screenLanguagesList?.firstOrNull { it.key == "PAYMENT_OPTION" }
                val paymentDefaultName = paymentOptionLanguage?.title ?: getString(R.string.select_payment_method)
                // Used on start and after a reset: PAYMENT_OPTION texts when present, otherwise
                // the select and not-selected strings.
                binding.tvOptionPayTitle.text = paymentDefaultName
                val paymentNotSelected = paymentOptionLanguage?.description ?: getString(R.string.payment_not_selected)
                binding.tvOptionPayDescription.text = paymentNotSelected
            }
            PaymentMethodsEnum.CREDIT -> {
                binding.ivOptionPay.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_credit))
                binding.tvOptionPayTitle.text = getString(R.string.payment_method_credit)

                // Show balance text
                binding.tvOptionPayDescription.text = currentUser?.creditBalance
                binding.tvOptionPayDescription.textSize = 18f
                binding.ivOptionPay.visibility = View.VISIBLE
            }
            PaymentMethodsEnum.CARD ->{
                // Card brand label suffix: -Crédito/-Débito
                cardLabelSuffix = " - ${paymentLabels[cardPaymentType.key]}"

                // Card brand label: (Visa|MasterCard) -Crédito/-Débito
                cardLabel = "${selectedCreditCard?.label}$cardLabelSuffix"

                binding.tvOptionPayTitle.text = this.getString(R.string.payment_method_credit_card)
                // With a card labelled L and a cardPaymentType key of "credit", the text reads "L
                // - " followed by the product_field_option_manual_id string; a key with no entry
                // in paymentLabels shows the word null.
                binding.tvOptionPayDescription.text = cardLabel

                val optionPayImage = binding.ivOptionPay
                val imageUrl: String? = selectedCreditCard?.imageUrl
                var imageVisibility = View.GONE
                // The card image is loaded with Picasso into the option icon only when its URL is
                // non-empty; otherwise the icon is hidden.
                if (imageUrl!!.isNotEmpty()) {
                    selectedCreditCard?.imageUrl?.let { url ->
                        com.squareup.picasso.Picasso.get().load(url)
                            .into(binding.ivOptionPay)
                    }
                    imageVisibility = View.VISIBLE
                }

                optionPayImage.visibility = imageVisibility
            }
            PaymentMethodsEnum.BILLET ->{
                binding.ivOptionPay.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_billet))
                binding.tvOptionPayTitle.text = getString(R.string.payment_method_billet)

                //Show text bellow title
                binding.tvOptionPayDescription.text = ""
                binding.ivOptionPay.visibility = View.VISIBLE
            }
            PaymentMethodsEnum.PIX -> {
                binding.tvOptionPayTitle.text = getString(R.string.payment_method_pix)

                // Show text bellow title
                val descriptionView = binding.tvOptionPayDescription
                descriptionView.text = getString(R.string.payment_method_pix)
                descriptionView.textSize = 16f
                descriptionView.setTextColor(ContextCompat.getColor(descriptionView.context, R.color.pix_text))
                binding.ivOptionPay.visibility = View.VISIBLE
                binding.ivOptionPay.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_pix))
            }
            PaymentMethodsEnum.WALLET_RENVAVEX -> {
                binding.ivOptionPay.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_wallet_renvavex))
                binding.tvOptionPayTitle.text = getString(R.string.wallet_renvavex)

                // Show balance text
                binding.ivWalletInfo.visibility = View.VISIBLE
                // The listener is replaced on every call; it opens the wallet screen with the
                // current rate and parking type.
                binding.ivWalletInfo.setOnClickListener {
                    startActivity(Intent(this, WalletMobilicidades::class.java).apply {
                        putExtra(Constants.EXTRA_RATE, currentRate)
                        putExtra("EXTRA_PARKING_TYPE_ENUM", parkingType)
                    })
                }

                // Balance text from the wallet object of the user loaded in onCreate; a null
                // wallet leaves the description empty.
                var walletInfo: WalletRenvavex? = currentUser?.walletRenvavex
                val formattedBalance = walletInfo?.balance
                binding.tvOptionPayDescription.text = formattedBalance
                binding.tvOptionPayDescription.textSize = 18f
                binding.ivOptionPay.visibility = View.VISIBLE

            }
            else -> {
                // Covers BONUS and any other method not named above: a black-tinted gift icon with
                // the coupon code as description.
                val bonusIcon = ContextCompat.getDrawable(this, R.drawable.ic_gift)
                bonusIcon?.setTint(ContextCompat.getColor(this, R.color.black))
                binding.ivOptionPay.setImageDrawable(bonusIcon)
                binding.tvOptionPayTitle.text = getString(R.string.payment_method_bonus)
                binding.tvOptionPayDescription.text = paymentCode
                binding.ivOptionPay.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The button text is cleared while the progress bar shows over it, and restored when loading
     * ends.
     */
    override fun showLoading(isLoading: Boolean) {
        if (isLoading) {
            binding.pbLoading.visibility = View.VISIBLE
            binding.btBuyZae.text = ""
        } else {
            binding.pbLoading.visibility = View.GONE
            binding.btBuyZae.text = if (buttonScreenLanguage != null) buttonScreenLanguage!!.title else getString(R.string.activation)
        }
    }

    /**
     * Validates the chosen rate and payment, then routes on paymentDescription: C goes to debit or
     * card activation, D to boleto, X to Pix, and every other code to activation without CVV.
     */
    fun confirmPurchase() {
        var rateMissing = currentRate?.id.isNullOrEmpty()
        // rateMissing is true when the rate id is null or empty. If both choices are missing,
        // both options are highlighted. If only one is missing, that option flashes white, red and
        // white again over 1500 ms. Each of these checks returns without sending anything.
        if (paymentDescription.isEmpty() && rateMissing) {
            ViewUtils.highlight(this, binding.clOptionPay)
            ViewUtils.highlight(this, binding.clOptionRate)
            return
        }
        if (paymentDescription.isEmpty()) {
            val animator = ObjectAnimator.ofInt(
                binding.clOptionPay,
                "backgroundColor",
                Color.WHITE,
                ContextCompat.getColor(this, R.color.error_red),
                Color.WHITE
            )

            animator.apply {
                duration = 1500
                setEvaluator(ArgbEvaluator())
                repeatMode = ObjectAnimator.REVERSE
            }

            animator.start()
            return
        }
        if (rateMissing) {
            val animator = ObjectAnimator.ofInt(
                binding.clOptionRate,
                "backgroundColor",
                Color.WHITE,
                ContextCompat.getColor(this, R.color.error_red),
                Color.WHITE
            )

            animator.apply {
                duration = 1500
                setEvaluator(ArgbEvaluator())
                repeatMode = ObjectAnimator.REVERSE
            }

            animator.start()
            return
        }

        // Validate purchase: CREDIT CARD
        if (paymentDescription == "C") {
            if (cardPaymentType == TypePaymentEnum.DEBIT) {
                // This path disables the button but, unlike the other request paths, does not
                // block window touches.
                ViewBinder.setButtonEnabled(binding.btBuyZae, false)
                val user = getPreferences().getUser()
                val userId = user?.id ?: ""
                val installments = defaultInstallments.toString()
                val userToken = if(getPreferences().getUserToken() == "") getPreferences().getDefaultToken() else getPreferences().getUserToken()
                val cardId = selectedCreditCard?.id.toString()
                val rate = currentRate
                // The rateMissing check above has already returned for a null or empty id, so the
                // assertion holds here.
                val rateId = if (rate != null) rate.id!! else ""

                // Kept in debitRequest before sending; the usage id is sent only when present and
                // non-empty, otherwise as an empty string.
                debitRequest = DebitRequest(
                    installments,
                    cardId,
                    userToken,
                    userId,
                    rateId,
                    destinationLocation?.latitude?.toString() ?: "0.0",
                    destinationLocation?.longitude?.toString() ?: "0.0",
                    getSelectedVehicle()?.id ?: "",
                    getSelectedVehicle()?.usage?.id
                        ?.takeIf { it.isNotEmpty() }?.let {
                            getSelectedVehicle()?.usage?.id.toString()
                        } ?: "",
                    parkingType.code,
                    paymentDescription,
                    extraInfo,
                )
                // The keyboard is hidden before the request so it does not cover the loading state
                // or error dialog.
                currentFocus?.let {
                    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                        it.windowToken,
                        0
                    )
                }
                // Checks connectivity through ConnectivityManager directly; offline, it builds the
                // error from string resources and showError re-enables the button.
                val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetworkInfo = connectivityManager.activeNetworkInfo
                if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
                    debitPresenter.requestDebit(debitRequest!!)
                } else {
                    val debitErrorMessage = ErrorMessage()
                    debitErrorMessage.content.title = getString(R.string.error_title)
                    debitErrorMessage.content.message = getString(R.string.network_error_message)
                    showError(debitErrorMessage)
                }
            }
            else
            {
             // The dialog is shown under the tag "BU"; onCvvEntered, which this activity
             // implements as CvvListener, sends a non-blank value on to requestCardPayment.
             if (selectedCreditCard?.requiresCvv == true) {
                 val fragmentManager = supportFragmentManager
                 // Cria uma nova instância do fragmento
                 val cvvDialog = CvvDialogFragment()
                 cvvDialog.targetFragment
                 cvvDialog.show(fragmentManager, "BU")
             }
             else
             {
                 // A card that needs no CVV is activated at once with an empty CVV.
                 requestCardPayment("")
             }
            }
        }
        // Validate purchase: BOLETO
        else if (paymentDescription == "D") {
            // Blocks touches and the button until onBoletoSuccess or showError releases them.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
            ViewBinder.setButtonEnabled(binding.btBuyZae, false)
            val user = getPreferences().getUser()
            val userId = user?.id ?: ""
            val userToken = if(getPreferences().getUserToken() == "") getPreferences().getDefaultToken() else getPreferences().getUserToken()
            // Only this request takes the rate id from selectedRate, the rate returned by the rate
            // picker, rather than from currentRate.
            var billetRequest = BoletoRequest(
                userToken,
                userId,
                selectedRate?.id.toString()
            )
            try {
                if (NetworkUtils.isConnected(this)) {
                    boletoPresenter.requestBoleto(billetRequest)
                } else {
                    val errorMessage = NetworkUtils.noConnectionError(this)
                    showError(errorMessage)
                }
            } catch (e: Exception) {
                Log.e("Plataforma", "Error: ", e)
                val error = NetworkUtils.genericError(this)
                showError(error)
            }
        }
        // Validate purchase: PIX
        else if (paymentDescription == "X") {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
            ViewBinder.setButtonEnabled(binding.btBuyZae, false)
            val user = getPreferences().getUser()
            val userId = user?.id ?: ""
            val userToken = if(getPreferences().getUserToken() == "") getPreferences().getDefaultToken() else getPreferences().getUserToken()
            val sessionKey = getPreferences().getSessionKey()
            val vehicleId = getSelectedVehicle()?.id ?: ""
            // The card id slot is always empty in this branch, because paymentDescription is X
            // here.
            var pixRequest = PixRequest(
                sessionKey,
                userToken,
                userId,
                destinationLocation?.latitude?.toString() ?: "0.0",
                destinationLocation?.longitude?.toString() ?: "0.0",
                vehicleId,
                originLocation?.latitude?.toString() ?: "0.0",
                originLocation?.longitude?.toString() ?: "0.0",
                if (paymentDescription == "C") selectedCreditCard?.id!!
                else "",
                currentRate?.let { it.id.toString() } ?: "",
                paymentDescription,
                getSelectedVehicle()?.usage?.id.toString(),
                parkingType.code,
                couponCode
            )
            try {
                if (NetworkUtils.isConnected(this)) {
                    pixPresenter.requestPix(pixRequest)
                } else {
                    val errorMessage = NetworkUtils.noConnectionError(this)
                    showError(errorMessage)
                }
            } catch (e: Exception) {
                Log.e("Plataforma", "Error: ", e)
                val error = NetworkUtils.genericError(this)
                showError(error)
            }
        }
        // OTHER paymentDescription: requestCardPayment()
        else {
            // Covers codes A, E, B and any other non-empty code: activation with an empty CVV.
            requestCardPayment("")
        }
        // Stores the auto-renew choice after the request is sent; activateParking reads it in
        // onActivateParkingSuccess. The early returns above skip this line.
        android.support.v4.media.session.ParkingReminders.requested = binding.swAutoRenew.isChecked
    }

    /**
     * Builds the activation request from the stored session key, the token, the user, both
     * coordinate pairs, the vehicle, card, rate and usage, and sends it to presenter. The card id
     * is filled only for code C, which then requires a card id.
     */
    fun requestCardPayment(cvv: String) //CREDIT CARD PAYMENT
    {
        // Touches and the button stay blocked until showError releases them or
        // onActivateParkingSuccess finishes the activity.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
        val user = getPreferences().getUser()
        val userId = user?.id ?: ""
        ViewBinder.setButtonEnabled(binding.btBuyZae, false)
        val sessionKey = getPreferences().getSessionKey()
        val vehicleId = getSelectedVehicle()?.id ?: ""
        val cardId = if (paymentDescription == "C") selectedCreditCard?.id!!
        else ""
        val rateId = currentRate?.let { it.id.toString() } ?: ""
        val userToken = if(getPreferences().getUserToken() == "") getPreferences().getDefaultToken() else getPreferences().getUserToken()

        pendingRequest = ActivateParkingRequest(
            sessionKey,
            userToken,
            userId,
            destinationLocation?.latitude?.toString() ?: "0.0",
            destinationLocation?.longitude?.toString() ?: "0.0",
            vehicleId,
            originLocation?.latitude?.toString() ?: "0.0",
            originLocation?.longitude?.toString() ?: "0.0",
            cardId,
            rateId,
            paymentDescription,
            getSelectedVehicle()?.usage?.id.toString(),
            parkingType.code,
            couponCode,
            cvv,
        )

        try {
            if (NetworkUtils.isConnected(this)) {
                // The request was stored in pendingRequest just above, so the let always runs
                // here.
                pendingRequest?.let { presenter.activateParking(it) }
            } else {
                val errorMessage = NetworkUtils.noConnectionError(this)
                showError(errorMessage)
            }
        } catch (e: Exception) {
            Log.e("Plataforma", "Error: ", e)
            val error = NetworkUtils.genericError(this)
            showError(error)
        }
    }

    override fun onOpenRateSuccess(response: OpenRateResponse) {
    }

    /**
     * Unblocks input and enables the buy button, then caches the returned list for later rate
     * lookups; the rate already on screen is not changed.
     */
    override fun onRatesSuccess(response: RateResponse) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) // Remove a restrição de entrada do usuário

        ViewBinder.setButtonEnabled(binding.btBuyZae, true)

        val rates = response.data
        rates?.rates
            ?.let { getPreferences().saveRates(it) } // Salva as tarifas nas preferências
    }

    /**
     * Unblocks input, saves the boleto list and the full response to preferences, clears the
     * shared item selection, and opens the barcode screen; this screen stays open and keeps its
     * state.
     */
    override fun onBoletoSuccess(response: BoletoResponse) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) // Remove a restrição de entrada do usuário

        ViewBinder.setButtonEnabled(binding.btBuyZae, true)
        val boleto = response.data

        // Salva os boletos nas preferências
        if (boleto != null) {
            boleto.boletos?.let { getPreferences().saveBoletos(it) }
        }
        val viewModel = ViewModelProvider(this)[ItemViewModel::class.java]
        viewModel.selectItem("")
        getPreferences().saveBoletoResponse(response)
        openActivity(BarcodeActivity::class.java)
    }

    /**
     * Unblocks input and saves the response for PixActivity, which opens next; the purchase state
     * is not reset here.
     */
    override fun onPixSuccess(response: PixResponse) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) // Remove a restrição de entrada do usuário
        ViewBinder.setButtonEnabled(binding.btBuyZae, true)
        getPreferences().savePixResponse(response)
        getPreferences().savePixResponse(response)
        openActivity(PixActivity::class.java)
    }

    /**
     * Saves the returned user and vehicles, then sets the vehicle's reminder through
     * activateParking. Both the normal path and the catch finish the screen and clear the static
     * state, so a failure while setting reminders still closes it.
     */
    override fun onActivateParkingSuccess(response: ActivateParkingResponse) {
        // Salva o usuário
        response.data?.user?.let { getPreferences().saveUser(it) }
        // Salva a lista de veículos
        response.data?.vehicles?.let {
            getPreferences().saveVehicles(it)
        }
        try {
            // Find the matching vehicle
            val matchingVehicle = getPreferences().getVehicles()
                .lastOrNull { it.plate == getSelectedVehicle()?.plate }

            val reminders = getPreferences().getReminders()

            // Retrieve ReminderState
            var selectedReminder = reminders[getSelectedVehicle()?.plate]

            // A plate with no saved reminder gets a new ReminderState, disabled; with no plate the
            // reminder stays null and no reminder is set.
            if (selectedReminder == null) {
                selectedReminder = getSelectedVehicle()?.plate?.let {
                    ReminderState(it, 0, 30, false)
                }
            }

            // Hands the preferences to ParkingReminders before activateParking, whose disabling
            // branch saves through it.
            android.support.v4.media.session.ParkingReminders.preferences = getPreferences()

            // Configura o alarme se necessário
            selectedReminder?.let {
                activateParking(it, matchingVehicle)
            }

            finish()
            resetStaticState()
        } catch (e: Exception) {
            finish()
            resetStaticState()
        }
    }

    /**
     * Clears the static state before opening the browser with the returned URL; the response must
     * carry data, or the assertion throws. The browser is opened under RC_BUY, and a RESULT_OK
     * from it closes this screen in onActivityResult.
     */
    override fun onDebitSuccess(response: DebitoResponse) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) // Remove a restrição de entrada do usuário

        ViewBinder.setButtonEnabled(binding.btBuyZae, true)
        resetStaticState()
        val webUrl = response.data
        val url = webUrl!!.url
        // Iniciar a BrowserActivity com a URL como extra
        val extras = Bundle()

        extras.putString("url", url)
        extras.putString("title", if (rateScreenLanguage != null) rateScreenLanguage!!.title else getString(R.string.activation))
        openActivityForResult(BrowserActivity::class.java, Constants.RC_BUY, extras)
    }

    /**
     * Reloads the labels first so the CARD branch can build its text. Each payment method maps to
     * its code, for example CARD sets C and reads the card and card type from the result. The
     * button ends active only when the rate id and the payment code are both non-empty.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        loadPaymentLabels()

        if (Constants.RC_GET_PAYMENT_METHOD == requestCode) {
            if (data != null) {
                if (data.hasExtra(Constants.PAYMENT_SELECTED)) {
                    // The extra must be a PaymentMethodsEnum, or the cast throws;
                    // updatePaymentViews reads this value before currentPaymentMethod is changed.
                    selectedPaymentMethodResult = data.getSerializableExtra(Constants.PAYMENT_SELECTED) as PaymentMethodsEnum
                    updatePaymentViews()
                    currentPaymentMethod = selectedPaymentMethodResult
                    when (currentPaymentMethod) {
                        PaymentMethodsEnum.CARD -> {
                            paymentDescription = "C"
                            selectedCreditCard =
                                data.getParcelableExtra<CreditCard>(
                                    Constants.SELECTED_CREDIT_CARD
                                )
                            // The extra must be a TypePaymentEnum, or the cast throws; it decides
                            // the debit or credit path in confirmPurchase.
                            cardPaymentType =
                                data.getSerializableExtra(Constants.CARD_PAYMENT_TYPE) as TypePaymentEnum
                            updatePaymentMethodUi(PaymentMethodsEnum.CARD)
                        }

                        PaymentMethodsEnum.CREDIT -> {
                            paymentDescription = "A"
                            updatePaymentMethodUi(PaymentMethodsEnum.CREDIT)
                        }

                        PaymentMethodsEnum.PIX -> {
                            paymentDescription = "X"
                            updatePaymentMethodUi(PaymentMethodsEnum.PIX)
                        }

                        PaymentMethodsEnum.BILLET -> {
                            paymentDescription = "D"
                            updatePaymentMethodUi(PaymentMethodsEnum.BILLET)
                        }

                        PaymentMethodsEnum.WALLET_RENVAVEX -> {
                            paymentDescription = "E"
                            updatePaymentMethodUi(PaymentMethodsEnum.WALLET_RENVAVEX)
                        }

                        else -> {
                            // BONUS, DEFAULT and any other value land here; the coupon code is
                            // empty when the extra is missing.
                            paymentDescription = "B"
                            paymentCode = data.getStringExtra(Constants.PAYMENT_CODE_COUPON) ?: ""
                            updatePaymentMethodUi(PaymentMethodsEnum.BONUS)
                        }
                    }
                }
            }

        } else if (RESULT_OK == resultCode && Constants.RC_BUY == requestCode) {
            finish()
        } else if (Constants.RC_GET_VEHICLE == requestCode && data != null) {
            if (data.hasExtra(Constants.EXTRA_RATE)) {
                // Obter o Rate selecionado do Intent
                selectedRate = data.getParcelableExtra<Rate>(
                    Constants.EXTRA_RATE
                )
                updatePaymentViews()
                // Atualizar a UI com os dados do Rate selecionado
                showRate(selectedRate)
            }
        }
        // Unlike showRate, this check does not look at vehicleType, so the button state depends
        // only on the rate id and the payment code.
        if (currentRate != null) {
            ViewBinder.setButtonActive(
                binding.btBuyZae,
                currentRate?.id?.isNotEmpty() == true && paymentDescription.isNotEmpty()
            )
        }
    }

    /**
     * Sets currentRate even when rate is null. A rate named "default" shows the PARKING_OPTION
     * texts or the not-selected strings. A null rate opens a dialog that cannot be dismissed by
     * cancel or outside touch.
     */
    fun showRate(rate: Rate?) {
        currentRate = rate

        if (rate!= null) {
            val parkingOptionLanguage: ScreenLanguages? = screenLanguagesList?.firstOrNull { it.key == "PARKING_OPTION" }
            var defaultTitle = parkingOptionLanguage?.title ?: getString(R.string.vehicle_not_selected)
            var defaultDescription = parkingOptionLanguage?.description ?: getString(R.string.rate_not_selected)

            binding.tvOptionRateTitle.text = (if (rate.name != "default") rate.name else defaultTitle).toString()
            binding.tvOptionRateDescription.text = (if (rate.description != "default") rate.description else defaultDescription).toString()
            // For example, a rate with vehicleType "T" or an empty payment code leaves the button
            // inactive; a real rate with code C makes it active.
            val canBuy = currentRate?.vehicleType != "T" && paymentDescription != ""

            // Configuração do botão com base nas condições
            ViewBinder.setButtonActive(binding.btBuyZae, canBuy)
        } else {
            // Show error dialog
            val errorIcon = ContextCompat.getDrawable(this, R.drawable.ic_zae)
            val errorTitle = getString(R.string.error_title)
            val errorMessage = getString(R.string.map_screen_vehicle_not_selected_error)

            val dialog = DialogBuilder(this).apply {
                showIcon()
                showTitle()
                icon = errorIcon
                title = errorTitle
                message = errorMessage
                showMessage()
                showButton()
                cancelable = false
                cancelableOnTouchOutside = false
            }
            // The dialog is kept in errorDialog and shown only if the window has focus at this
            // moment; otherwise it is built but not shown, and onPause cancels it.
            errorDialog = dialog
            if (hasWindowFocus()) {
                errorDialog?.show()
            }
        }
    }

    /**
     * Reloads the labels so they follow the current string resources, and for the listed
     * configurations restarts the inactivity timer after cancelling the previous one.
     */
    override fun onResume() {
        super.onResume()
        loadPaymentLabels()
        if(AppConfig.isFortaleza() || AppConfig.isZaePiracicaba() || AppConfig.isZaeBarretos() || AppConfig.isZaePalmares() || AppConfig.isZaeCamacari() || AppConfig.isZaeBarueri())
        {
            countDownTimer?.cancel()
            countDownTimer = InactivityTimer(this).start()
        }
    }

    /**
     * Toggles the full-screen loading layout, apart from the button progress bar in showLoading.
     */
    override fun showScreenLoading(show: Boolean) {
        if (show) {
            binding.layoutLoading.root.visibility = View.VISIBLE
        } else {
            binding.layoutLoading.root.visibility = View.GONE
        }
    }

    override fun showProgress(show: Boolean) {
    }

    /**
     * Undoes what a request path set: re-enables the button, lifts the touch block and restores
     * the button text after showing the error dialog.
     */
    override fun showError(error: ErrorMessage) {
        ViewBinder.setButtonEnabled(binding.btBuyZae, true)
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        errorDialog = ViewUtils.buildErrorDialog(this, error)
        if (hasWindowFocus()) {
            errorDialog?.show()
        }
        binding.btBuyZae.text = if (buttonScreenLanguage != null) buttonScreenLanguage!!.title else getString(R.string.activation)
    }

    override fun onCvvEntered(cvv: String) {
        // A blank entry only shows a toast, and no request is sent.
        if (cvv.isNotBlank()) {
            // The CVV is trimmed before it goes into the activation request.
            requestCardPayment(cvv.trim())
        } else {
            Toast.makeText(this,"Você precisa passar o seu CVV",Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Clears the static purchase state before the default back handling closes the screen.
     */
    override fun onBackPressed() {
        resetStaticState()
        super.onBackPressed()
    }

    override fun onOpenRateError(error: ErrorMessage) {
    }

    /**
     * Only renews the session; the request that hit the expired session is not sent again here.
     */
    override fun onSessionExpired(throwable: String) {
        presenterSession.renewSession(getPreferences()
            .getSessionKey())
    }

    fun getSelectedVehicle(): Vehicle? {
        return vehicleLazy.value
    }


    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Each touch that reaches the activity restarts the inactivity timer. Only touches that no
        // view consumed arrive here.
        countDownTimer?.cancel()
        countDownTimer = InactivityTimer(this).start()
        return super.onTouchEvent(event)
    }

    /**
     * Clears the activation presenter's subscriptions and stops the inactivity timer; onResume
     * starts the timer again for the listed configurations.
     */
    override fun onStop() {
        super.onStop()
        // Certificar-se de que está limpando os recursos
        presenter.disposables.clear()
        countDownTimer?.cancel()
    }

    /**
     * Any stored error dialog is cancelled when the activity pauses, and the reference stays set.
     */
    override fun onPause() {
        super.onPause()
        errorDialog?.let {
            CustomDialog(it).cancel()
        }
    }

    /**
     * When auto-renew was requested, it first cancels the old reminder if a renewal is pending,
     * then schedules a reminder for the matching vehicle. It uses the vehicle's reminderMinutes,
     * or 15 when that is null. Otherwise it cancels and saves the reminder as disabled. A null
     * matchingVehicle throws at the schedule call, which the catch in onActivateParkingSuccess
     * absorbs.
     */
    fun activateParking(reminder: ReminderState, matchingVehicle: Vehicle?) {
        if (android.support.v4.media.session.ParkingReminders.requested) {
            if(android.support.v4.media.session.ParkingReminders.renewalPending) {
                android.support.v4.media.session.ParkingReminders.cancel(this, reminder.vehicleId)
                android.support.v4.media.session.ParkingReminders.renewalPending = false
            }
            reminder.enabled = true
            val owner = androidx.appcompat.widget.ReminderCallback(this, 20)
            // Only these configurations copy the static activateRenewFlag into the vehicle before
            // scheduling.
            if(AppConfig.isFortaleza() || AppConfig.isZaePiracicaba() || AppConfig.isZaeBarretos() || AppConfig.isZaePalmares()|| AppConfig.isZaeCamacari() || AppConfig.isZaeBarueri()){
                matchingVehicle?.activateRenew = activateRenewFlag.toInt()
            }

            android.support.v4.media.session.ParkingReminders.schedule(this, matchingVehicle!!, matchingVehicle.reminderMinutes ?: 15, owner)
        } else {
            android.support.v4.media.session.ParkingReminders.cancel(this, reminder.vehicleId)
            reminder.enabled = false
            android.support.v4.media.session.ParkingReminders.renewalPending = false
            android.support.v4.media.session.ParkingReminders.save(reminder)
        }
    }

    /**
     * Overwrites the same two keys on every call; onCreate, onResume and onActivityResult call it
     * before anything reads the labels.
     */
    fun loadPaymentLabels() {
        paymentLabels["credit"] = getString(R.string.product_field_option_manual_id)
        paymentLabels["debit"] = getString(R.string.payment_method_debit_card)
    }

}
