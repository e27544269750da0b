/*
 * Shows a popup about the user's irregularity and lets the user pay it. The texts, vehicle rows
 * and default payment option come from the irregularity data stored with the user in preferences.
 * onCreate builds the views, wires the presenters through initDependencies and attaches the click
 * listeners. selectPaymentOption records the chosen option and card type, which payWithToken sends
 * as a PaymentRequest to the general payment presenter. Presenter callbacks save responses, open
 * PixActivity or a BrowserActivity for debit, or show errors. initDependencies must run before
 * anything reads the lateinit presenters or appPreferenceHelper.
 */
package br.com.renvavex.plataformamobc.ui.activities.irregularity

import A.disable
import A.enable
import B2.VehicleCallback
import B5.PixPresenterFactory
import D1.PaymentOptionHelper
import F2.GeneralPaymentView
import R1.PaymentRequest
import S3.ActivityIrregularityPopupBinding
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.PaymentOption
import br.com.renvavex.plataformamobc.data.models.response.DebitoResponse
import br.com.renvavex.plataformamobc.data.models.response.PixResponse
import br.com.renvavex.plataformamobc.data.models.response.UserResponse
import br.com.renvavex.plataformamobc.ui.activities.pix.PixActivity
import br.com.renvavex.plataformamobc.ui.activities.webview.BrowserActivity
import c2.AppPreferenceHelper
import com.squareup.picasso.Picasso
import app.ui.binding.ItemVehicleBinding
import app.di2.ActivityComponent
import g2.ImageCacheConfig
import m2.MaskInputCallback
import app.errors.AnimationStateCache
import app.errors.AppDialogs
import app.errors.VehicleTimers
import app.ui.presenter.ScreenPresenter
import session2.DebitView
import session2.SessionLifecycleClient
import q2.PixView
import r3.TypePaymentEnum
import reactive.DisposableBag
import y2.VehicleClickListener
import z2.PopupClickListener
import java.util.ArrayList
import java.util.Locale

/**
 * Implements the three view interfaces so that each presenter attached in initDependencies can
 * call back into this activity.
 */
class IrregularityPopupActivity : MaskInputCallback(), PixView,
GeneralPaymentView, DebitView {

    lateinit var binding: ActivityIrregularityPopupBinding
    lateinit var appPreferenceHelper: AppPreferenceHelper
    lateinit var generalPaymentPresenter: SessionLifecycleClient
    lateinit var debitPresenter: SessionLifecycleClient
    lateinit var pixPresenter: ScreenPresenter
    lateinit var helper: PaymentOptionHelper
    /**
     * Stays CREDIT until a default option or a returned result changes it, and is sent as
     * paymentType.value.
     */
    private var paymentType = TypePaymentEnum.CREDIT
    /**
     * Stays null until an option is chosen, in which case payWithToken sends an empty payment
     * method.
     */
    private var selectedPaymentOption: PaymentOption? = null

    private var firstLoad = true
    /**
     * These two negative values are passed as the index to selectPaymentOption to tell the
     * default-option path from the returned-result path.
     */
    private val CREDIT_OPTION = -2
    private val RETURNED_OPTION = -1

    /**
     * The button stays disabled from here until showError re-enables it with the retry label.
     */
    fun payWithToken(token: String) {

        binding.btResumeRegularizeNow.disable(false)

        val cpfHolder = appPreferenceHelper.user?.cpf ?: ""

        // An empty activeAccountId falls back to accountId as the paying customer.
        val customer =
            if (appPreferenceHelper.activeAccountId == "") appPreferenceHelper.accountId else appPreferenceHelper.activeAccountId
        val payMethod = selectedPaymentOption?.paymentMethod ?: ""

        val payment = PaymentRequest(
            customer = customer,
            cpfHolder = cpfHolder,
            paymentMethod = payMethod,
            token = token,
            paymentType = paymentType.value
        )

        try {
            // When offline, no request is made and an error dialog is shown instead.
            if (VehicleTimers.isNetworkConnected(this)) {
                generalPaymentPresenter.pay(payment)
            } else {
                showError(VehicleTimers.createErrorMessage(this))
            }
        } catch (e: Exception) {
            Log.e("Plataforma", "Error: ", e)
            showError(VehicleTimers.createEmptyErrorMessage(this))
        }
    }

    fun selectPaymentOption(index: Int, paymentOption: PaymentOption) {

        selectedPaymentOption = paymentOption

        // For card options, the card type labels and enum values are built in matching order; for
        // example, cardTypes ["Debit", "CREDIT"] gives values [DEBIT, CREDIT].
        if(paymentOption.cardPayment == true) {

            val options = ArrayList<String>()
            val values = ArrayList<TypePaymentEnum>()

            // Matching ignores case, and any card type other than credit or debit is skipped.
            paymentOption.cardTypes?.forEach { item ->

                if (item.lowercase(Locale.ROOT) == "credit".lowercase(Locale.ROOT)) {

                    options.add(getString(R.string.teclado_credito))
                    values.add(TypePaymentEnum.CREDIT)
                }

                if (item.lowercase(Locale.ROOT) == "debit".lowercase(Locale.ROOT)) {

                    options.add(getString(R.string.label_debit))
                    values.add(TypePaymentEnum.DEBIT)
                }
            }

            // Only the CREDIT_OPTION index, used for the default option in onCreate, derives
            // paymentType from the card types. The RETURNED_OPTION path leaves paymentType for the caller
            // to set.
            if(CREDIT_OPTION == index) {

                // debit when the option prefers it and offers it, else the first card type
                val pos = if(true == paymentOption.debitDefault) maxOf(values.indexOf(TypePaymentEnum.DEBIT), 0) else 0

                // With debitDefault true and values [CREDIT, DEBIT], indexOf gives 1 and
                // paymentType becomes DEBIT; with no DEBIT, indexOf gives -1, maxOf turns it into
                // 0, and the first type is used; empty values leave paymentType unchanged.
                if(values.isNotEmpty())
                {
                    paymentType = values[pos]
                }

                binding.tvOptionPayName.text = paymentOption.name
                selectedPaymentOption = paymentOption

                binding.tvOptionPayDescription.text = paymentOption.description

            } else {

                binding.tvOptionPayName.text = paymentOption.name

                binding.tvOptionPayDescription.text = "${paymentOption.description}"
            }
        } else {

            binding.tvOptionPayName.text = paymentOption.name
            binding.tvOptionPayDescription.text = paymentOption.description
        }

        // The option icon is loaded only when the option has an imageUrl.
        paymentOption.imageUrl?.let { url ->

            com.squareup.picasso.Picasso
                .get().load(url)
                .into(binding.ivOptionPay)
        }
    }

    /**
     * The user is saved first; a dialog is built only when the response carries an errorMessage,
     * and it is shown only while this window has focus.
     */
    override fun onUserResponse(response: UserResponse) {

        appPreferenceHelper.saveUser(response.result?.user)

        val dialog = response.result?.errorMessage?.let {
            AppDialogs.buildMessageDialog(this, it, VehicleCallback(this, 17))
        }

        if (hasWindowFocus()) {
            dialog?.show()
        }
    }

    /**
     * The pix response is stored in preferences before PixActivity is opened.
     */
    override fun onPixResponse(response: PixResponse) {

        appPreferenceHelper.savePixResponse(
            response
        )

        appPreferenceHelper.savePixResponse(
            response
        )

        openActivity(PixActivity::class.java)
    }

    override fun showError(error: ErrorMessage) {

        // Clearing FLAG_NOT_TOUCHABLE lets the window take touches again after an error.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

        val dialog = AppDialogs.buildErrorDialog(this, error)

        // The dialog is skipped when the window lacks focus, but the button is still re-enabled
        // below.
        if(hasWindowFocus()) {
            dialog.show()
        }

        binding.btResumeRegularizeNow.enable(true)

        binding.btResumeRegularizeNow.text = getString(R.string.label_retry)
    }

    /**
     * While loading, the button text is cleared so only the spinner shows.
     */
    override fun setLoading(isShow: Boolean) {

        if (isShow) {

            binding.pbLoading.visibility = View.VISIBLE
            binding.btResumeRegularizeNow.text = ""

        } else {

            // The spinner is hidden only when the window has focus, but the button text is always
            // reset to the retry label.
            if(hasWindowFocus()) {

                binding.pbLoading.visibility = View.GONE
            }
            binding.btResumeRegularizeNow.text = getString(R.string.label_retry)
        }
    }

    /**
     * The url, which may be null, and the title go to BrowserActivity; its result comes back to
     * onActivityResult under REQUEST_DEBIT_PAYMENT.
     */
    override fun onDebitResponse(response: DebitoResponse) {


        val url =  response.result?.url

        val bundle = Bundle().apply {
            putString("url", url)
            putString("title", getString(R.string.label_payment_credit))
        }

        openActivityForResult(BrowserActivity::class.java, AnimationStateCache.REQUEST_DEBIT_PAYMENT, bundle)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results other than RESULT_OK are ignored entirely.
        if (Activity.RESULT_OK == resultCode) {

            data?.let { bundle ->

                if(bundle.hasExtra(AnimationStateCache.EXTRA_PAYMENT_OPTION)) {

                    // A returned payment option replaces the current selection and is redrawn
                    // through the RETURNED_OPTION path.
                    selectedPaymentOption = bundle.getParcelableExtra(AnimationStateCache.EXTRA_PAYMENT_OPTION)

                    selectedPaymentOption?.let {
                        selectPaymentOption(RETURNED_OPTION, it)
                    }

                    // This is read after selectPaymentOption(RETURNED_OPTION, ...) because that call never
                    // sets paymentType, so the returned type is what gets used.
                    paymentType = bundle.getSerializableExtra(AnimationStateCache.EXTRA_PAYMENT_TYPE) as TypePaymentEnum
                }
            }

            // An OK debit result passes RESULT_OK to this popup's caller, shows the loading
            // overlay and closes the popup.
            if (AnimationStateCache.REQUEST_DEBIT_PAYMENT == requestCode) {

                setResult(Activity.RESULT_OK)

                binding.layoutLoading.root.visibility = View.VISIBLE

                finish()
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        binding = ActivityIrregularityPopupBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // This must come before the preference read below, because appPreferenceHelper is
        // lateinit.
        initDependencies()

        // When the user or the popup data is null, every text below becomes empty and no vehicles
        // or default option are added.
        val user = appPreferenceHelper.user

        val irregularityPopup = user?.irregularityPopup

        val headerImageUrl = irregularityPopup?.headerImageUrl ?: ""

        if (!TextUtils.isEmpty(headerImageUrl)) {

            try {

                Picasso.get()
                    .load(headerImageUrl)
                    .into(binding.ivHeaderImage)

            } catch (e: Exception) {
                // the header image is optional
            }
        }

        binding.tvTitle.text = irregularityPopup?.title ?: ""
        binding.tvDescription.text = irregularityPopup?.description ?: ""

        binding.btResumeRegularizeNow.text = irregularityPopup?.buttonText ?: ""

        binding.tvSecondaryAction.text = irregularityPopup?.secondaryButtonText ?: ""

        binding.tvMessage.text = irregularityPopup?.message ?: ""

        // Both value fields show the same totalValue.
        binding.tvIrregularityValue.text = irregularityPopup?.irregularity?.totalValue ?: ""
        binding.tvTotalValue.text = irregularityPopup?.irregularity?.totalValue ?: ""

        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // One inflated row is added per vehicle; its action is hidden only when actionEnabled is
        // explicitly false, so a null value still shows it.
        irregularityPopup?.irregularity?.vehicles?.forEach { vehicle ->

            val itemBinding = ItemVehicleBinding.inflate(LayoutInflater.from(this))
            itemBinding.tvTitle.text = vehicle.title
            itemBinding.tvSubtitle.text = vehicle.subtitle
            itemBinding.tvDetail.text = vehicle.detail
            itemBinding.tvAction.text = irregularityPopup.vehicleActionText ?: ""
            itemBinding.tvAction.visibility = if (vehicle.actionEnabled == false) View.GONE else View.VISIBLE

            itemBinding.tvAction.setOnClickListener(VehicleClickListener(this, vehicle, 1))

            binding.llVehicles.addView(itemBinding.root)
        }

        // Only the first option marked defaultOption is applied; with none, the selection stays
        // null and paymentType stays CREDIT.
        irregularityPopup?.paymentOptions?.firstOrNull { it.defaultOption == true }?.let {
            selectPaymentOption(CREDIT_OPTION, it)
        }

        // The codes 0 to 3 tell PopupClickListener which of the four views was tapped.
        binding.clPaymentOption.setOnClickListener(PopupClickListener(this, 0))

        binding.clVehicles.setOnClickListener(PopupClickListener(this, 1))

        binding.btResumeRegularizeNow.setOnClickListener(PopupClickListener(this, 2))

        binding.tvSecondaryAction.setOnClickListener(PopupClickListener(this, 3))
    }

    private fun initDependencies() {

        // The component is built with an ImageCacheConfig bound to this activity, and all
        // presenters and the preference helper are taken from it.
        val builder = ActivityComponent()
        builder.activityModule = ImageCacheConfig(this, false)
        val component = builder.build()

        appPreferenceHelper = component.appPreferenceHelper()
        generalPaymentPresenter =
            component.generalPaymentPresenterProvider()
        debitPresenter = component.debitPresenterProvider()
        pixPresenter = PixPresenterFactory.create(component.pixPresenterProvider)

        generalPaymentPresenter = component.generalPaymentPresenter()
        debitPresenter = component.debitPresenter()
        pixPresenter = component.pixPresenter()

        // Each presenter gets this activity as both context and view, so its results arrive in the
        // callbacks above.
        generalPaymentPresenter.context = this
        generalPaymentPresenter.attachView(this)

        debitPresenter.context = this
        debitPresenter.attachView(this)

        pixPresenter.context = this
        pixPresenter.attachView(this)
    }

    override fun onPause() {
        super.onPause()

        (pixPresenter.subscriptions as DisposableBag).clear()
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
