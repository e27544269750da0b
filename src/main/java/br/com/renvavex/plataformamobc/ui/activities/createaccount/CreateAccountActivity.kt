/*
 * Drives the account sign-up screen: the form fields, their input masks, the terms checkboxes, the
 * country choice and the submit request. Mask watchers and listeners set validity flags on this
 * activity and call updateButtonState, which enables the create button only when every required
 * flag holds. submitAccount reads the fields into an AddUserRequest and either sends it to
 * presenter.loginWithUser or, when the configuration requires validation, sends a
 * ValidateUserRequest to presenterValidateUser. The presenters report back through
 * onUserRegistered, onLoginSuccess, showError and showLoading, and those callbacks choose the next
 * screen and re-enable the button.
 */
package br.com.renvavex.plataformamobc.ui.activities.createaccount

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Html
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider

import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.Country
import br.com.renvavex.plataformamobc.data.models.Enterprise
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.Gender
import br.com.renvavex.plataformamobc.data.models.Rates
import br.com.renvavex.plataformamobc.data.models.response.LoginResponse
import br.com.renvavex.plataformamobc.data.models.response.WsResponse
import br.com.renvavex.plataformamobc.ui.activities.introduction.IntroductionActivity
import br.com.renvavex.plataformamobc.ui.activities.main.MainActivity
import br.com.renvavex.plataformamobc.ui.activities.register.RegisterAddressActivity
import br.com.renvavex.plataformamobc.ui.activities.selfie.SelfieActivity

import alerts.AlertDialogBuilder
import androidx.core.content.ContextCompat

import base.MaskInputCallback

import callbacks.BehaviorListener
import callbacks.CheckedListener
import callbacks.ClickListener
import callbacks.TextChangeListener

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.messaging.FirebaseMessaging
import com.squareup.picasso.Picasso

import config.ImageCacheConfig

import app.ui.binding.CreateAccountBinding
import app.ui.binding.LayoutBottomSheetDocumentBinding

import app.di2.InteractorModule

import dialog.DialogListener
import dialog.ExistingAccountDialog


import app.flags.CommonUtils

import app.errors.AnimationStateCache
import app.errors.AppDialogs
import app.errors.MaskedTextWatcher
import app.errors.ValidatingMaskWatcher
import helpers.ValidationCallback
import app.errors.VehicleTimers

import icons.IconHelper


import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean

import locks.Lock

import masks.DigitsUtils

import navigation.PermissionHelper

import permissions.OnMapClickListener

import preferences.AppPreferenceHelper

import app.core.ViewPresenter

import profile.ProfileView
import profile.SelectionListener

import requests.AddUserRequest
import requests.ValidateUserRequest

import signup.ImageIdSetter
import signup.PasswordCheckListener

import tasks.SuccessListener

import tint.applyTint

import unnamed.FieldWatcher

import viewutils.resolve
import viewutils.setButtonBackground

import app.zipcode.AccountTypeListener
import app.zipcode.ImageResourceSetter
import zipcode.ZipCodeView

/**
 * Serves as the view for both presenters and as the callback target for the mask watchers, the
 * enterprise spinner and the country picker result, so their outcomes all arrive through the
 * overrides below.
 */
class CreateAccountActivity : MaskInputCallback(), ProfileView,
        ZipCodeView, TextView.OnEditorActionListener, OnMapClickListener, ValidationCallback, AdapterView.OnItemSelectedListener, DialogListener {

    lateinit var binding: CreateAccountBinding
    lateinit var layoutBottomSheetBinding: LayoutBottomSheetDocumentBinding
    lateinit var presenter: ViewPresenter
    lateinit var presenterValidateUser: ViewPresenter
    lateinit var appPreferenceHelper: AppPreferenceHelper
    /**
     * Set once in onCreate from configuration.requiresValidation; submitAccount reads it to choose
     * between the validation request and the direct sign-up request.
     */
    var isCorporate: Boolean = false
    var hasDocumentField: Boolean = false
    var hasAddressField: Boolean = false
    var cityValid: Boolean = false
    /**
     * Stored so that onCreate can detach and re-attach the CPF mask without adding it twice.
     */
    var cpfWatcher: ValidatingMaskWatcher? = null
    var cnpjWatcher: ValidatingMaskWatcher? = null
    val dobValid = AtomicBoolean(false)
    val cpfValid = AtomicBoolean(false)
    /**
     * When true, the document term in updateButtonState passes without a CPF or CNPJ; applyCountry
     * sets it false only for the default country.
     */
    var isNoMask = true
    val cnpjValid = AtomicBoolean(false)
    /**
     * Starts true so that the phone term passes until a country with a phone mask installs a
     * watcher that can set it false.
     */
    val phoneValid = AtomicBoolean(true)
    var enterpriseValid = false
    var gender = "N"
    /**
     * While false, updateButtonState keeps the create button disabled whatever the field flags
     * say.
     */
    var photoNotRequired = true
    var isReady = false
    var canSubmit = false
    var isTermsChecked = false
    var selectedEnterprise = Enterprise()
    private val imageQuality = 100
    /**
     * Written by createImageFile before the camera starts and read back in onActivityResult to
     * find the captured image.
     */
    var photoPath: String = ""
    /**
     * Set from AppDialogs.handleImageResult once a picture is returned, and sent as part of
     * AddUserRequest.
     */
    var documentPath: String = ""
    private val complement: String = ""
    /**
     * Kept after submitAccount so that onUserRegistered can pass the same request on to
     * RegisterAddressActivity.
     */
    var addUserRequest: AddUserRequest? = null
    var errorDialog: AlertDialogBuilder? = null
    var phoneMaskWatcher: MaskedTextWatcher? = null
    private val topMargin = 24.0f
    private val bottomMargin = 20.0f
    var selectedCity: String = ""
    var selectedCountry: Country = Country()
    private val enterpriseCode: String = ""
    var phoneNumber: String = ""

    /**
     * These request codes let onActivityResult tell a camera or gallery result apart from a
     * country chosen in the document screen.
     */
    companion object {
        const val REQUEST_CODE_NONE = 0
        private const val GALLERY_REQUEST_CODE = 1
        private const val CAMERA_REQUEST_CODE = 2
        private const val DOCUMENT_REQUEST_CODE = 3
    }

    /**
     * Any view attached to this window gives the same window token, so using the password field
     * hides the keyboard whichever field has focus.
     */
    fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.layoutForm.tiePassword.windowToken, 0)
    }

    /**
     * Sets up the screen in order: bindings and content view, the dependency component and
     * presenters, the flavor and configuration switches, the field icons and texts, the listeners
     * and masks, and finally the optional enterprise section.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CreateAccountBinding.inflate(layoutInflater)
        layoutBottomSheetBinding = LayoutBottomSheetDocumentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The component has to be built before anything reads presenter or appPreferenceHelper;
        // attachView, the configuration checks and the gender and enterprise lists below all rely
        // on these assignments.
        InteractorModule().apply { appConfig = ImageCacheConfig(this@CreateAccountActivity, false) }.build().also { component ->
            CommonUtils.initialize(component.refundBuilder)
            presenter = resolve(component.presenterProvider)
            appPreferenceHelper = component.provideCache()
            checkNotNull(component.validateUserModule)
            presenterValidateUser = ViewPresenter(8, false).apply { ivDocument = Lock(0) }
            presenter = component.providePresenter()
            presenterValidateUser = component.providePresenterValidateUser()
        }

        // Both presenters get this activity as view and context before any request can be sent,
        // because their callbacks update this screen.
        presenter.attachView(this)
        presenter.context = this
        presenterValidateUser.view = this
        presenterValidateUser.context = this

        // Flavor checks resolved at build time; this build's flavor is "recife"
        if ("recife" == "integraufrj") {
            binding.layoutForm.clGender.visibility = View.VISIBLE
            val genderArray: ArrayList<Gender>? = appPreferenceHelper.getGenders()
            genderArray?.let { list ->
                list.add(0, Gender("G", "Gênero"))

                val adapter = ArrayAdapter(this, R.layout.spinner_item, list)
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

                binding.layoutForm.spGender.apply {
                    setAdapter(adapter)
                    onItemSelectedListener = SelectionListener(this@CreateAccountActivity, 1)
                }
            }
        }

        // With the literals as written, the first branch runs and the document-type group is
        // hidden; applyCountry may also hide it for countries other than the default.
        if ("recife" != "curitiba" && "recife" != "zaefozdoiguacu") {
            binding.layoutForm.rgDocumentType.visibility = View.GONE
        } else {
            binding.layoutForm.rgDocumentType.visibility = View.VISIBLE
        }
        // A null requiresValidation compares false here, so only an explicit true selects the
        // validation path in submitAccount.
        isCorporate = (appPreferenceHelper.configuration.requiresValidation == true)

        try {
            // The token request runs asynchronously and its result goes to SuccessListener; a
            // synchronous exception is swallowed so that the screen still opens.
            FirebaseMessaging.getInstance().token.addOnSuccessListener(SuccessListener(this, 13))
        } catch (e: Exception) {
            // The push token is optional at this point
        }


        val name = binding.layoutForm.tieName
        IconHelper.setStartIcon(name, R.drawable.ic_account_card_details_48_px)

        val email = binding.layoutForm.tieEmail
        IconHelper.setStartIcon(email, R.drawable.ic_email_48_px)

        val phone = binding.layoutForm.tieTelefone
        IconHelper.setStartIcon(phone, R.drawable.ic_cellphone_40_px)

        val cpf = binding.layoutForm.tieCpf
        IconHelper.setStartIcon(cpf, R.drawable.ic_pencil_48_px)

        val cnpj = binding.layoutForm.tieCnpj
        IconHelper.setStartIcon(cnpj, R.drawable.ic_pencil_48_px)

        val passport = binding.layoutForm.tiePassaport
        IconHelper.setStartIcon(passport, R.drawable.ic_pencil_48_px)

        val dob = binding.layoutForm.tieDob
        IconHelper.setStartIcon(dob, R.drawable.ic_calendar)

        val street = binding.layoutForm.tieRua
        IconHelper.setStartIcon(street, R.drawable.ic_map_pin_48_px)

        // Masking with 0xffffff drops the alpha byte before formatting, so for example 0xFF3366CC
        // becomes "#3366cc", which the HTML strings below can use as a font colour.
        val hexColor = "#" + Integer.toHexString(ContextCompat.getColor(this, R.color.new_legends) and 0xffffff)

        val termsText = getString(R.string.personal_data_accept_details, hexColor)
        binding.tvTerms.text = Html.fromHtml(termsText, Html.FROM_HTML_MODE_COMPACT)

        val dataText = binding.layoutForm.tvPersonalData

        val txt = getString(R.string.personal_data_separate_accept2, hexColor)
        dataText.text = Html.fromHtml(txt, Html.FROM_HTML_MODE_COMPACT)


        // A non-empty help message shows the photo help block and makes a photo a precondition for
        // enabling the button.
        val photoMessageHelp = appPreferenceHelper.configuration.photoHelpMessage

        if (photoMessageHelp.isNullOrEmpty()) {
            binding.layoutForm.clPhotoHelp.visibility = View.GONE
            photoNotRequired = true
        } else {
            photoNotRequired = false
            binding.layoutForm.clPhotoHelp.visibility = View.VISIBLE
            val helpMessage = binding.layoutForm.tvPhotoHelp
            helpMessage.text = photoMessageHelp

        }


        // This runs once with the starting flags (dobValid, cityValid, hasDocumentField and
        // hasAddressField all false), so the button starts disabled.
        updateButtonState()

        phoneNumber = intent.getStringExtra("phone").toString()

        intent.getParcelableExtra<Country>("countryDefault")?.let { country ->
            applyCountry(country)
        }
        // The phone is filled in after applyCountry because applyCountry clears this field and
        // swaps its mask watcher; doing it the other way round would erase the number passed in
        // the intent.
        val phoneInput = binding.layoutForm.tieTelefone
        phoneInput.setText(phoneNumber)


        binding.layoutForm.ivFlag.setOnClickListener(ClickListener(this, 0))

        binding.layoutForm.tieName.addTextChangedListener(TextChangeListener(this, 0))

        binding.layoutForm.tieDob.addTextChangedListener(TextChangeListener(this, 1))

        binding.layoutForm.tiePassaport.addTextChangedListener(TextChangeListener(this, 2))

        binding.layoutForm.tieCpf.addTextChangedListener(TextChangeListener(this, 3))

        binding.layoutForm.tieRua.addTextChangedListener(TextChangeListener(this, 4))

        binding.layoutForm.tieEmail.addTextChangedListener(TextChangeListener(this, 5))

        binding.layoutForm.tieTelefone.addTextChangedListener(TextChangeListener(this, 6))

        val ruleMetIcon = ImageIdSetter(11)
        val ruleUnmetIcon = ImageIdSetter(12)
        val lengthRuleIcon = ImageResourceSetter(16)
        val upperCaseRuleIcon = ImageResourceSetter(17)
        val lowerCaseRuleIcon = ImageResourceSetter(18)
        val digitRuleIcon = ImageResourceSetter(19)
        val specialCharRuleIcon = ImageResourceSetter(21)
        val noSpaceRuleIcon = ImageResourceSetter(22)
        val matchRuleIcon = ImageResourceSetter(20)

        // One watcher instance is attached to both password fields below, so an edit in either
        // field re-evaluates the password rule icons against both values.
        val watcher = FieldWatcher(
                binding,
                ruleMetIcon,
                ruleUnmetIcon,
                lengthRuleIcon,
                upperCaseRuleIcon,
                lowerCaseRuleIcon,
                digitRuleIcon,
                specialCharRuleIcon,
                noSpaceRuleIcon,
                matchRuleIcon,
                PasswordCheckListener(this, 12)
        )

        binding.layoutForm.tiePassword.addTextChangedListener(watcher)
        binding.layoutForm.tiePasswordConfirmation.addTextChangedListener(watcher)
        // This mask writes its result into dobValid, which is one of the required terms in
        // updateButtonState.
        binding.layoutForm.tieDob.addTextChangedListener(DigitsUtils.createMaskWatcher(binding.layoutForm.tieDob, "##/##/####", dobValid, this, this))

        binding.btBack.setOnClickListener(ClickListener(this, 2))

        binding.layoutForm.cbTerms.setOnCheckedChangeListener(CheckedListener(this, 0))

        binding.layoutForm.cbPersonalData.setOnCheckedChangeListener(CheckedListener(this, 1))

        binding.layoutForm.cbPersonalDataSeparate.setOnClickListener(ClickListener(this, 3))

        binding.layoutForm.btCreateAccount.setOnClickListener(ClickListener(this, 4))

        binding.layoutForm.tvPersonalData.setOnClickListener(ClickListener(this, 5))

        // The background is tinted only when none of the listed flavor checks is true; any single
        // match keeps the original background.
        if (!CommonUtils.isCustomBackgroundFlavorAlpha() &&
                !CommonUtils.isCustomBackgroundFlavorBeta() &&
                !CommonUtils.hasDarkTheme() &&
                !CommonUtils.isCustomBackgroundFlavorGamma() &&
                !CommonUtils.isCustomBackgroundFlavorDelta() &&
                !CommonUtils.isSelfieFlavorEpsilon() &&
                !CommonUtils.isCustomBackgroundFlavorEpsilon() &&
                !CommonUtils.isCustomBackgroundFlavorZeta() &&
                !CommonUtils.isCustomBackgroundFlavorEta() &&
                !CommonUtils.isSelfieFlavorAlpha() &&
                !CommonUtils.isCustomBackgroundFlavorTheta() &&
                !CommonUtils.isCustomBackgroundFlavorIota() &&
                !CommonUtils.isCustomBackgroundFlavorKappa() &&
                !CommonUtils.isCustomBackgroundFlavorLambda() &&
                !CommonUtils.isCustomBackgroundFlavorMu()) {
            binding.ivBackground.applyTint(ContextCompat.getColor(this, R.color.login_divider_color))
        }


        // Each mask watcher receives the flag that updateButtonState reads for its field. tieDob
        // gets dobValid, tieCpf gets cpfValid, tieCnpj gets cnpjValid and the phone mask
        // gets phoneValid.
        cpfWatcher = DigitsUtils.createMaskWatcher(binding.layoutForm.tieCpf, "###.###.###-##", cpfValid, this, this)

        // The CNPJ pattern holds 14 digits (2+3+3+4+2), while the CPF pattern above holds 11
        // (3+3+3+2).
        cnpjWatcher = DigitsUtils.createMaskWatcher(binding.layoutForm.tieCnpj, "##.###.###/####-##", cnpjValid, this, this)

        // Removing the watcher before adding it ensures it is attached at most once; removing a
        // watcher that is not attached has no effect.
        binding.layoutForm.tieCpf.removeTextChangedListener(cpfWatcher)
        binding.layoutForm.tieCpf.addTextChangedListener(cpfWatcher)

        binding.layoutForm.rgDocumentType.setOnCheckedChangeListener(AccountTypeListener(this, 1))

        // The enterprise section shows the enterprise spinner and sets this activity as its
        // selection listener, so onItemSelected updates selectedEnterprise.
        if (CommonUtils.hasEnterpriseSignup()) {
            binding.layoutForm.clEnterprise.visibility = View.VISIBLE
            binding.layoutForm.tilEnterprise.visibility = View.VISIBLE
            binding.layoutForm.clDocumentPhoto.visibility = View.GONE
            binding.layoutForm.spEnterprise.onItemSelectedListener = this

            val enterprises = appPreferenceHelper.enterpriseConfig.enterprises
            enterprises?.let { list ->
                val adapterSelectEnterprise = ArrayAdapter(this, R.layout.spinner_item, list)
                adapterSelectEnterprise.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                binding.layoutForm.spEnterprise.adapter = adapterSelectEnterprise
            }

            // The same behavior object is passed to both BehaviorListener instances, so the
            // document-photo tap and the close button act on one bottom sheet.
            val bottomSheetBehavior = BottomSheetBehavior.from(layoutBottomSheetBinding.bottomSheet as ConstraintLayout)

            binding.layoutForm.clDocumentPhoto.setOnClickListener(BehaviorListener(this, bottomSheetBehavior, 0))

            (layoutBottomSheetBinding.ibClose as ImageButton).setOnClickListener(BehaviorListener(this, bottomSheetBehavior, 1))

        }

        (layoutBottomSheetBinding.btAction as Button).setOnClickListener(ClickListener(this, 1))

        if (CommonUtils.hasDarkTheme()) { binding.tvTerms.setTextColor(ContextCompat.getColor(this, R.color.white)) }

    }

    /**
     * Only IME_ACTION_DONE is consumed; returning false for any other action lets the text view
     * handle it in its default way.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitAccount()
            return true
        }
        return false
    }

    /**
     * The cast assumes the spinner adapter holds Enterprise items, as the adapter built in
     * onCreate does; a Spinner also reports its initial position after the adapter is set, so the
     * first entry becomes selectedEnterprise.
     */
    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val selection = parent.getItemAtPosition(position)
        selectedEnterprise = selection as Enterprise
    }

    override fun onNothingSelected(parent: AdapterView<*>) {
    }

    /**
     * Connectivity is checked again each time the screen comes back to the foreground; the dialog
     * is kept in errorDialog even when it is not shown.
     */
    override fun onResume() {
        super.onResume()

        if (!AppDialogs.isOnline(this)) {
            errorDialog = AppDialogs.createOfflineDialog(this)
            if (hasWindowFocus()) {
                errorDialog?.show()
            }
        }
    }

    /**
     * Disables the create button first so that repeated taps cannot send a second request;
     * showError and showLoading(false) are the paths that enable it again, including the offline
     * and exception branches below.
     */
    fun submitAccount() {
        binding.layoutForm.btCreateAccount.isEnabled = false
        binding.layoutForm.btCreateAccount.setButtonBackground(false)

        this.hideKeyboard()

        try {
            // Masked fields pass through DigitsUtils.removeMask before they are sent, while name,
            // email, password, birthdate and address are sent as typed.
            if (VehicleTimers.isNetworkConnected(this)) {

                val name = binding.layoutForm.tieName.text.toString()
                val email = binding.layoutForm.tieEmail.text.toString()
                val phone = DigitsUtils.removeMask(binding.layoutForm.tieTelefone.text.toString())
                val cpf = DigitsUtils.removeMask(binding.layoutForm.tieCpf.text.toString())
                val cnpj = DigitsUtils.removeMask(binding.layoutForm.tieCnpj.text.toString())
                // The document type is sent as the fixed string "0" whichever option the
                // document-type group shows.
                val documentType = 0.toString()
                val password = binding.layoutForm.tiePassword.text.toString()
                val birthdate = binding.layoutForm.tieDob.text.toString()
                val gender: String = gender
                val enterpriseId = selectedEnterprise.id.toString()
                val address = binding.layoutForm.tieRua.text.toString()
                val neighborhood = binding.layoutForm.tieNeighborhood.text.toString()
                val city = binding.layoutForm.tieCity.text.toString()
                val token = appPreferenceHelper.firebaseToken
                val acceptTerms = isTermsChecked.toString()
                val cityVariable = selectedCity.toString()
                val passport = DigitsUtils.removeMask(binding.layoutForm.tiePassaport.text.toString())
                val countryCode = selectedCountry.code.toString()

                // The request is built and stored before the branch, so it exists on both paths;
                // on the validation path it is only forwarded later by onUserRegistered.
                addUserRequest = AddUserRequest(
                        name,
                        email,
                        phone,
                        cpf,
                        cnpj,
                        documentType,
                        password,
                        birthdate,
                        gender,
                        enterpriseId,
                        address,
                        neighborhood,
                        city,
                        documentPath,
                        acceptTerms,
                        cityVariable,
                        countryCode,
                        passport,
                        complement,
                        token
                )

                // The validation request reuses most of the same field readings but omits the
                // address fields and adds the enterprise code; the presenter answers through
                // onUserRegistered or showError.
                if (isCorporate == true) {
                    val fullName = binding.layoutForm.tieName.text.toString()
                    val userEmail = binding.layoutForm.tieEmail.text.toString()
                    val numberPhone = DigitsUtils.removeMask(binding.layoutForm.tieTelefone.text.toString())
                    val cpfValue = DigitsUtils.removeMask(binding.layoutForm.tieCpf.text.toString())
                    val cnpjValue = DigitsUtils.removeMask(binding.layoutForm.tieCnpj.text.toString())
                    val document = binding.layoutForm.tiePassword.text.toString()
                    val birth = binding.layoutForm.tieDob.text.toString()
                    val gender: String = gender
                    val token = appPreferenceHelper.firebaseToken
                    val termsAccepted = isTermsChecked.toString()
                    val city: String = selectedCity.toString()
                    val passportValue = DigitsUtils.removeMask(binding.layoutForm.tiePassaport.text.toString())
                    val country = selectedCountry.code.toString()
                    val enterprise = enterpriseCode

                    val requestByProfile = ValidateUserRequest(
                            fullName,
                            userEmail,
                            numberPhone,
                            country,
                            cpfValue,
                            cnpjValue,
                            document,
                            birth,
                            gender,
                            termsAccepted,
                            city,
                            passportValue,
                            enterprise,
                            token
                    )

                    presenterValidateUser.fetchProfile(requestByProfile)
                }
                else {
                    // The non-null assertion holds because addUserRequest was assigned a few lines
                    // above in this same call.
                    presenter.loginWithUser(addUserRequest!!)
                }
            } else {
                showError(VehicleTimers.createErrorMessage(this))
            }
        } catch (e: Exception) {
            // Any exception while reading fields or building requests is logged and shown as a
            // generic error, which also re-enables the button.
            Log.e("Plataforma", "Error: ", e)
            showError(VehicleTimers.createEmptyErrorMessage(this))
        }
    }

    /**
     * Creates an empty JPEG file for the camera app to write into and remembers its path in
     * photoPath.
     */
    @Throws(IOException::class)
    fun createImageFile(): File {
        // The pattern yields a 14-digit timestamp (four for the year and two each for the month,
        // day, hour, minute and second), so names sort by creation time.
        val timeStamp = SimpleDateFormat("yyyyMMddHHmmss").format(Date())
        val imageFileName = "EXAMPLECO_" + timeStamp
        // getExternalFilesDir can return null when shared storage is unavailable; createTempFile
        // then falls back to the default temporary directory.
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // createTempFile adds generated characters between prefix and suffix, so two photos taken
        // within the same second still get distinct files.
        val file = File.createTempFile(
                imageFileName,  /* prefix   */
                ".jpg",  /* suffix   */
                storageDir /* directory*/
        )
        photoPath = file.absolutePath
        return file
    }

    /**
     * Applies a chosen country: stores it, shows its flag, replaces the phone mask and switches
     * between the CPF and passport fields.
     */
    fun applyCountry(country: Country) {
        this.selectedCountry = country

        // A null or empty flag URL leaves the current flag image unchanged.
        country.flagUrl?.let { flagUrl ->
            if (flagUrl.isNotEmpty()) {
                try {
                    Picasso.get().load(flagUrl).into(binding.layoutForm.ivFlag)
                } catch (e: Exception) {
                    // The flag image is optional
                }
            }
        }

        // Clearing the field before swapping watchers stops the previous country's formatted
        // number from being read by the new mask.
        binding.layoutForm.tieTelefone.setText("")
        binding.layoutForm.tieTelefone.removeTextChangedListener(phoneMaskWatcher)
        // A country without phoneMask ends up with no phone watcher, and phoneValid then keeps
        // whatever value it last had.
        phoneMaskWatcher = country.phoneMask?.let { mask ->
            MaskedTextWatcher(mask, binding.layoutForm.tieTelefone, phoneValid, this)
        }
        phoneMaskWatcher?.let { binding.layoutForm.tieTelefone.addTextChangedListener(it) }

        // For the default country the CPF field is shown, and the CPF term in updateButtonState
        // needs a valid CPF again. Any other country shows the passport field instead, hides the
        // document-type group and sets isNoMask, so the CPF term holds without a CPF.
        if (selectedCountry.id == AnimationStateCache.DEFAULT_COUNTRY_ID) {
            binding.layoutForm.tilCpf.visibility = View.VISIBLE
            binding.layoutForm.tilPassaport.visibility = View.GONE
            isNoMask = false
        } else {
            binding.layoutForm.tilPassaport.visibility = View.VISIBLE
            binding.layoutForm.tilCpf.visibility = View.GONE
            binding.layoutForm.rgDocumentType.visibility = View.GONE
            isNoMask = true
        }
    }

    /**
     * Reached after the validation request succeeds; the address screen receives the full sign-up
     * request to finish registration.
     */
    override fun onUserRegistered(response: WsResponse) {
        val bundle = Bundle()
        bundle.putParcelable("addUserRequest", addUserRequest)
        openActivityWithExtras(bundle, RegisterAddressActivity::class.java)
    }

    /**
     * Runs only when some app can handle the capture intent; otherwise it returns without any
     * feedback.
     */
    fun openCamera() {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (takePictureIntent.resolveActivity(packageManager) != null) {
            var photoFile: File? = null

            try {
                photoFile = createImageFile()
            } catch (ex: IOException) {
                Toast.makeText(this, "Photo file can't be created, please try again", Toast.LENGTH_SHORT).show()
                return
            }

            // FileProvider turns the file into a content URI, since the camera app cannot be given
            // a plain file path; the authority string has to match the provider declared by the
            // app.
            val photoURI = photoFile?.let {
                FileProvider.getUriForFile(
                        this,
                        getString(R.string.file_provider_authority),
                        it
                )
            }

            // The read and write grants let the camera app store the picture through the content
            // URI; the result comes back to onActivityResult with CAMERA_REQUEST_CODE.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            startActivityForResult(takePictureIntent, CAMERA_REQUEST_CODE)
        }
    }

    /**
     * Stores the login result and moves the user on; the order matters because the token popup
     * check returns before rates are saved and before any navigation.
     */
    override fun onLoginSuccess(loginResponse: LoginResponse) {
        appPreferenceHelper.saveLoginResponse(loginResponse)
        // The token is first stored as temporary; when it is present it is promoted to the user
        // token and the temporary one is cleared, so on success only the user token remains.
        appPreferenceHelper.setTemporaryToken(loginResponse.data?.user?.token)
        loginResponse.data?.user?.token?.let {
            appPreferenceHelper.setUserToken(it)

            appPreferenceHelper.setTemporaryToken("")
            AnimationStateCache.userLoggedIn = true
        }

        // When the response asks for the token popup, the existing-account dialog takes over and
        // this method stops there.
        if (loginResponse.data?.user?.checkTokenPopup?.show == true) {
            PermissionHelper.showDialog(this, ExistingAccountDialog())
            return
        }
        val rates: Rates? = loginResponse.data?.rates

        rates?.let { appPreferenceHelper.saveRates(it) }

        // Selfie flavors go on to SelfieActivity, flagged as coming from sign-up; all others open
        // MainActivity and finishAffinity removes the sign-up screens below it.
        if (CommonUtils.isSelfieFlavorAlpha() ||
                CommonUtils.isSelfieFlavorBeta() ||
                CommonUtils.isSelfieFlavorGamma() ||
                CommonUtils.isSelfieFlavorDelta() ||
                CommonUtils.isSelfieFlavorEpsilon() ||
                CommonUtils.isSelfieFlavorZeta()) {
            val extras = Bundle()
            extras.putBoolean(AnimationStateCache.EXTRA_FROM_SIGN_UP, true)
            openActivityForResult(SelfieActivity::class.java, 113, extras)
        } else {
            openActivity(MainActivity::class.java)
            finishAffinity()
        }
    }

    /**
     * finishAffinity removes this activity and the ones below it in the task, so Back from the
     * main screen does not return to sign-up.
     */
    override fun navigateToMain() {
        openActivity(MainActivity::class.java)
        finishAffinity()
    }

    /**
     * Clears the stored tokens, the saved login and both cached lists before leaving, so the
     * introduction screen starts without a session.
     */
    override fun navigateToIntroduction() {
        appPreferenceHelper.setUserToken("")
        appPreferenceHelper.saveLoginResponse(null)
        appPreferenceHelper.setTemporaryToken("")
        appPreferenceHelper.setCachedItems(arrayListOf())
        appPreferenceHelper.setCachedEntries(arrayListOf())

        val intent = Intent(this, IntroductionActivity::class.java)
        // CLEAR_TASK together with NEW_TASK makes IntroductionActivity the only activity in a
        // fresh task.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    /**
     * Re-enables the button so the user can retry after a failure; the dialog is shown only while
     * the window has focus, although it is always stored in errorDialog.
     */
    override fun showError(error: ErrorMessage) {
        binding.layoutForm.btCreateAccount.isEnabled = true
        binding.layoutForm.btCreateAccount.setButtonBackground(true)
        errorDialog = AppDialogs.createErrorDialog(this,
                error)
        if (hasWindowFocus()) {
            errorDialog?.show()
        }

        // Restores the button label because showLoading(true) blanked it while a request was
        // running.
        binding.layoutForm.btCreateAccount.text = getString(R.string.password_confirm)
    }

    /**
     * The spinner replaces the button label while loading; hiding it restores the label and
     * enables the button.
     */
    override fun showLoading(show: Boolean) {
        if (show) {
            binding.layoutForm.progressBar.visibility = View.VISIBLE
            binding.layoutForm.btCreateAccount.text = ""
        } else {
            binding.layoutForm.progressBar.visibility = View.GONE
            binding.layoutForm.btCreateAccount.text = getString(R.string.password_confirm)
            binding.layoutForm.btCreateAccount.isEnabled = true
            binding.layoutForm.btCreateAccount.setButtonBackground(true)
        }
    }

    override fun onPermissionsRequested(code: Int, perms: ArrayList<out String>) {
    }

    override fun onPermissionsDenied(deniedPerms: List<String>) {
        MaskInputCallback.showPermissionMessage(
                this,
                getString(R.string.permission_denied_detail)
        )
    }

    /**
     * Called from onCreate, from onActivityResult and by the mask watchers that receive this
     * activity; it recomputes canSubmit from every validity flag and updates the button.
     */
    override fun updateButtonState() {
        // Flavor check resolved at build time; this build's flavor is "recife"
        val isDkt = "recife" == "mobfacil"
        if (isDkt) {
            canSubmit = cpfValid.get() && dobValid.get() && cityValid && hasDocumentField && enterpriseValid && phoneValid.get() && hasAddressField
        } else {
            // The document term passes with a valid CNPJ, a valid CPF or isNoMask; for example, a
            // foreign country with isNoMask true and no CPF still passes it, yet a false
            // hasAddressField alone keeps canSubmit false.
            canSubmit = (cnpjValid.get() || isNoMask || cpfValid.get()) && dobValid.get() && cityValid && hasDocumentField && phoneValid.get() && hasAddressField
        }

        // canSubmit is not enough on its own: isReady and photoNotRequired must also be true, and
        // the button's clickable state, enabled state and background are switched together.
        if (canSubmit && isReady && photoNotRequired) {
            binding.layoutForm.btCreateAccount.isClickable = true
            binding.layoutForm.btCreateAccount.isEnabled = true
            binding.layoutForm.btCreateAccount.setButtonBackground(true)
        } else {
            binding.layoutForm.btCreateAccount.isClickable = false
            binding.layoutForm.btCreateAccount.isEnabled = false
            binding.layoutForm.btCreateAccount.setButtonBackground(false)
        }
    }


    /**
     * Only RESULT_OK results are handled; a cancelled camera, gallery or country screen leaves the
     * form unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // Gallery and camera results share one path; handleImageResult receives photoPath too,
            // since a camera result writes to that file rather than returning the image in data.
            if (requestCode == GALLERY_REQUEST_CODE || requestCode == CAMERA_REQUEST_CODE) {
                val file = File(photoPath)
                val imageUri = if (file.exists()) Uri.fromFile(file) else null

                val imageView = layoutBottomSheetBinding.ivDocument as ImageView

                // The returned path becomes documentPath for the next request, and the labels
                // change to show that a photo is ready to send.
                documentPath = AppDialogs.handleImageResult(this,
                        requestCode,
                        data,
                        imageView,
                        photoPath)

                (layoutBottomSheetBinding.btAction as Button).text = getString(R.string.photo_send)

                binding.layoutForm.tvDocumentPhoto.text = getString(R.string.photo_send)

                updateButtonState()
            }
            // A country returned from the document screen is applied like the default one, which
            // also clears the phone field and replaces its mask.
            if (requestCode == DOCUMENT_REQUEST_CODE) {
                val country = data?.getParcelableExtra<Country>("country")
                if (country != null) {
                    applyCountry(country)
                }
            }
        }
    }

}
