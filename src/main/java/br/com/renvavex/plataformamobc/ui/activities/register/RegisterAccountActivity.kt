/*
 * Runs a sign-up form: it reads the country and callback token from the launching intent, attaches
 * mask and field watchers to the inputs, and keeps the create-account button enabled only while
 * every validity flag holds. The watchers and click listeners built in onCreate each receive this
 * activity, so they call back into updateSubmitButtonState, submitRegistration and the other
 * overrides. On submit it builds an AddUserRequest and sends it to one of two presenters, chosen
 * by the validateUser config. The presenters answer through the ProfileView callbacks, which
 * forward the request to the address step or store the login and navigate. A camera flow writes a
 * document photo to a temp file and shows it in a bottom-sheet layout. onCreate must run first,
 * because the bindings, presenters and preference helper are lateinit and are set there.
 */
package br.com.renvavex.plataformamobc.ui.activities.register

import views.ViewBinder

import profile.CheckedChangeListener
import profile.ProfileView

import token.TokenResultListener

import app.zipcode.AccountTypeListener
import signup.ImageIdSetter
import app.zipcode.ImageResourceSetter
import signup.PermissionCallbacks
import signup.PasswordCheckListener
import signup.ProfileFieldWatcher
import app.zipcode.RegisterClickListener

import requests.AddUserRequest
import requests.ValidateUserRequest

import strings.unmask

import dialogs.PermissionRationale
import dialogs.RefreshCallback

import permissions.OnMapClickListener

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
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.FileProvider

import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.Country
import br.com.renvavex.plataformamobc.data.models.Enterprise
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.response.LoginResponse
import br.com.renvavex.plataformamobc.data.models.response.WsResponse
import br.com.renvavex.plataformamobc.ui.activities.introduction.IntroductionActivity
import br.com.renvavex.plataformamobc.ui.activities.main.MainActivity
import br.com.renvavex.plataformamobc.ui.activities.selfie.SelfieActivity

import preferences.AppPreferenceHelper

import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.messaging.FirebaseMessaging

import app.ui.binding.LayoutBottomSheetDocumentBinding
import app.ui.binding.RegisterAccountBinding

import app.core.ViewPresenter

import app.di2.InteractorModule

import modules.ActivityModule

import app.errors.AnimationStateCache
import app.errors.AppDialogs
import utils.NetworkUtils
import app.errors.ValidatingMaskWatcher
import utils.ValidationCallback

import app.flags.CommonUtils

import tasks.TaskContainer


import imaging.ImageTintHelper

import alerts.AlertDialogBuilder
import androidx.core.content.ContextCompat

import navigation.PermissionHelper

import watchers.ValidationWatcher

import base.MaskInputCallback

import java.io.File
import java.io.IOException
import java.lang.reflect.Field
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean

/**
 * One object serves as the view for both presenters and as the callback target for the watchers,
 * listeners, permission results and editor actions created in onCreate.
 */
class RegisterAccountActivity : MaskInputCallback(),
    ProfileView,
    PermissionCallbacks,
    TextView.OnEditorActionListener,
    OnMapClickListener,
    ValidationCallback, RefreshCallback{

    companion object {
    const val DEFAULT_VALUE = 0
}

    /**
     * Read together by updateSubmitButtonState. This class only reads these flags, so they start
     * false and keep that value until code holding a reference to the activity assigns them.
     */
    var nameValid = false
    var emailValid = false
    var passportValid = false
    /**
     * Defaults to true, so without a countryDefault extra the passport is not required and the
     * Brazilian document layout applies.
     */
    var isBrazil = true
    var passwordValid = false
    var passwordConfirmValid = false
    var allFieldsValid = false
    lateinit var binding: RegisterAccountBinding
    lateinit var layoutBottomSheetBinding: LayoutBottomSheetDocumentBinding
    /**
     * Becomes true only for a non-Brazil countryDefault. It is sent as the string "true" or
     * "false" in both request types.
     */
    var isForeign = false
    lateinit var presenterValidateUser: ViewPresenter
    lateinit var presenter: ViewPresenter
    /**
     * Loaded from the validateUser config in onCreate; it picks which presenter submitRegistration
     * calls.
     */
    var hasExistingUser = false
    /**
     * Rebuilt on every submit that passes the password and network checks, and kept so
     * onUserRegistered can hand it to the next screen. It stays null until then.
     */
    var addUserRequest: AddUserRequest? = null
    val enterprise = Enterprise()
    val maxLength = 100
    /**
     * Written by createImageFile before the camera starts and read back in onActivityResult,
     * because the camera writes to that file instead of returning the image.
     */
    var photoPath: String = ""
    var callbackToken: String = ""
    val horizontalPadding = 24f
    val verticalPadding = 20f

    var isCompleted = false
    /**
     * Holds the last dialog built by onResume or showError; each call replaces it.
     */
    var errorDialog: AlertDialogBuilder? = null
    var useDefaultPhoto = true
    lateinit var cpfWatcher: ValidatingMaskWatcher
    lateinit var cnpjWatcher: ValidatingMaskWatcher
    /**
     * The same AtomicBoolean object is passed to the field's ValidatingMaskWatcher, so that
     * watcher and updateSubmitButtonState work on one shared flag.
     */
    val dobValidated = AtomicBoolean(false)
    val cpfValidated = AtomicBoolean(false)
    val cnpjValidated = AtomicBoolean(false)
    var selectedCountry = Country()
    /**
     * Set in onCreate from the component; any earlier read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appPreferenceHelper: AppPreferenceHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = RegisterAccountBinding.inflate(layoutInflater)

        // Inflated but not attached to the window here; its image view and action button are still
        // used by onActivityResult and by the action listener below.
        layoutBottomSheetBinding = LayoutBottomSheetDocumentBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // --- INÍCIO DA INTEGRAÇÃO DO PRESENTER ---
        val componentBuilder = InteractorModule()
        componentBuilder.activityModule = ActivityModule(this, false)
        val applicationComponent = componentBuilder.build()
        CommonUtils.verify(applicationComponent.appComponent)
        presenter = ViewBinder.provide(applicationComponent.presenterProvider)
        val validateUserPresenter = ViewPresenter(8, false)
        validateUserPresenter.ivDocument = TaskContainer(0)
        presenterValidateUser = validateUserPresenter
        appPreferenceHelper = applicationComponent.provideCache()
        presenter = applicationComponent.providePresenter()
        presenterValidateUser = applicationComponent.provideVehicleListInteractor()
        // Both presenters get this activity as view and context, so their results come back
        // through the ProfileView overrides in this class.
        presenter.attachView(this) // Conecta a view (Activity) ao presenter
        presenter.context = this
        presenterValidateUser.view = this
        presenterValidateUser.context = this
        // --- FIM DA INTEGRAÇÃO DO PRESENTER ---

        if ("harborcity" == "pinegrove" || "harborcity" == "waterfalls") {
            binding.rgDocumentType.visibility = View.VISIBLE
        } else
            binding.rgDocumentType.visibility = View.GONE
        // getStringExtra returns a nullable String, so a present key holding null turns into the
        // text "null" after toString; a missing key gives "".
        callbackToken = if (intent.hasExtra("callbackToken")) {
            intent.getStringExtra("callbackToken").toString()
        } else ""

        // A Brazil country shows the Brazilian document layout. Any other country shows the
        // foreign layout, hides the document-type group, and presets cpfValidated to true, so the
        // document check in updateSubmitButtonState passes without a CPF. With no extra, the flags
        // keep their defaults and the layouts keep their XML visibility.
        if (intent.hasExtra("countryDefault")) {
            intent.getParcelableExtra<Country>("countryDefault")
                ?.let { selectedCountry = it }
            if (selectedCountry.code == AnimationStateCache.BRAZIL_CODE) {
                binding.layoutBrazilDoc.visibility = View.VISIBLE
                binding.layoutForeignDoc.visibility = View.GONE
                isBrazil = true
            } else {
                binding.layoutForeignDoc.visibility = View.VISIBLE
                binding.layoutBrazilDoc.visibility = View.GONE
                binding.rgDocumentType.visibility = View.GONE
                isBrazil = false
                isForeign = true
                cpfValidated.set(true)
            }
        }
        // The CPF pattern has 11 '#' slots and the CNPJ pattern below has 14. submitRegistration
        // calls unmask on the field text before sending it.
        cpfWatcher = ValidatingMaskWatcher(
            binding.tieCpf,
            "###.###.###-##",
            cpfValidated,
            this,
            this
        )

        // Built here but not attached to tieCnpj in onCreate; only cpfWatcher is added below.
        cnpjWatcher = ValidatingMaskWatcher(
            binding.tieCnpj,
            "##.###.###/####-##",
            cnpjValidated,
            this,
            this
        )

        // Removing first keeps a single registration of cpfWatcher, even if it was already
        // attached.
        binding.tieCpf.removeTextChangedListener(cpfWatcher)
        binding.tieCpf.addTextChangedListener(cpfWatcher)


        binding.rgDocumentType.setOnCheckedChangeListener(
            AccountTypeListener(this, 0)
        )

        // Any exception here is swallowed, so a failed token lookup never stops the screen from
        // opening.
        try {
            FirebaseMessaging.getInstance().e().a(
                TokenResultListener(
                    this,
                    9
                )
            )
        } catch (e: Exception) {
        }

        // Configuração da UI...
        val linkColorInt = "#" + Integer.toHexString(
            ContextCompat.getColor(
                this,
                R.color.bottom_navigation_selected
            ) and 0xFFFFFF
        )
        val textWithLink =
            getString(R.string.fill_your_details_and_reate_an_account_opb, linkColorInt)
        Html.fromHtml(textWithLink, Html.FROM_HTML_MODE_COMPACT)

        // The color string is passed as a format argument to the resource, and the result is
        // rendered as compact HTML.
        binding.tvLoginLink.text = Html.fromHtml(
            getString(R.string.already_have_an_account, linkColorInt),
            Html.FROM_HTML_MODE_COMPACT
        )

        // Mensagem configurada (se houver)
        val bannerMessage = appPreferenceHelper.getConfig().bannerMessage
        // A null or empty banner message hides the banner; any other text shows it in
        // tvErrorMessage.
        if (bannerMessage.isNullOrEmpty()) {
            binding.layoutErrorBanner.visibility = View.GONE
            useDefaultPhoto = true
        } else {
            useDefaultPhoto = false
            binding.layoutErrorBanner.visibility = View.VISIBLE
            binding.tvErrorMessage.text = bannerMessage
        }

        binding.cbNewsletter.setOnCheckedChangeListener(
            CheckedChangeListener(
                this,
                2
            )
        )

        // Each RegisterClickListener gets this activity and its own integer selector, 0 to 4
        // across the buttons in this method.
        binding.btSelectCountry.setOnClickListener(
            RegisterClickListener(
                this,
                0
            )
        )
        binding.tvLoginLink.setOnClickListener(
            RegisterClickListener(
                this,
                1
            )
        )
        binding.btCreateAccount.setOnClickListener(
            RegisterClickListener(
                this,
                2
            )
        )

        Integer.toHexString(ContextCompat.getColor(this, R.color.bottom_navigation_selected) and 0xFFFFFF)

        // --- INÍCIO DA IMPLEMENTAÇÃO DA LÓGICA DE VALIDAÇÃO ---

        updateSubmitButtonState()

        // Define a cor do cursor via reflexão
        try {
            // Sets a private cursor field by reflection. If the field is missing or not
            // accessible, the exception is printed and setup goes on.
            val field: Field = TextInputEditText::class.java.getDeclaredField("mCursorDrawableRes")
            field.setAccessible(true)
            field.set(binding.tieName, R.color.my_blue_edittext_cursor)
        } catch (ignored: java.lang.Exception) {
            ignored.printStackTrace()
        }


        // Only an explicit true counts; a null or false config value leads to the direct
        // registration path.
        hasExistingUser = appPreferenceHelper.getConfig().validateUser == true
        //Avisos de preenchimento de formulário
        binding.tieName.addTextChangedListener(
            ProfileFieldWatcher(
                this@RegisterAccountActivity,
                0
            )
        )
        binding.tieDob.addTextChangedListener(
            ProfileFieldWatcher(
                this@RegisterAccountActivity,
                1
            )
        )
        binding.tieCpf.addTextChangedListener(
            ProfileFieldWatcher(
                this@RegisterAccountActivity,
                2
            )
        )
        binding.tieEmail.addTextChangedListener(
            ProfileFieldWatcher(
                this@RegisterAccountActivity,
                3
            )
        )
        binding.tiePassaport.addTextChangedListener(
            ProfileFieldWatcher(
                this@RegisterAccountActivity,
                4
            )
        )
        binding.tieSenha.addTextChangedListener(
            ProfileFieldWatcher(
                this@RegisterAccountActivity,
                5
            )
        )
        binding.tieSenhaConfirme.addTextChangedListener(
            ProfileFieldWatcher(
                this@RegisterAccountActivity,
                6
            )
        )

        // Date of birth uses an 8-slot mask, and its validity goes into the shared dobValidated
        // flag.
        binding.tieDob.addTextChangedListener(
            ValidatingMaskWatcher(
                binding.tieDob,
                "##/##/####",
                dobValidated,
                this,
                this
            )
        )

        binding.btBack.setOnClickListener(
            RegisterClickListener(
                this,
                3
            )
        )

        // Aplica a cor de fundo, exceto nos sabores de build verificados abaixo
        if (!CommonUtils.isAlphaFlavor() && !CommonUtils.isBetaFlavor() && !CommonUtils.isGammaFlavor()
            && !CommonUtils.isDeltaFlavor() && !CommonUtils.isEpsilonFlavor()
            && !CommonUtils.isZetaFlavor() && !CommonUtils.isEtaFlavor()
            && !CommonUtils.isThetaFlavor() && !CommonUtils.isIotaFlavor()
            && !CommonUtils.isKappaFlavor() && !CommonUtils.isLambdaFlavor()
            && !CommonUtils.isMuFlavor() && !CommonUtils.isNuFlavor()
            && !CommonUtils.isXiFlavor() && !CommonUtils.isOmicronFlavor()
        ) {
            val background: ImageView = binding.ivBackground
            ImageTintHelper.applyColor(background, ContextCompat.getColor(this, R.color.background))
        }

        (layoutBottomSheetBinding.btAction as Button).setOnClickListener(
            RegisterClickListener(
                this,
                4
            )
        )

        // One watcher instance is added to both password fields, so editing either field runs the
        // same checks with the same image setters and PasswordCheckListener.
        val listener =
            ValidationWatcher(
                binding,
                ImageIdSetter(0),
                ImageIdSetter(1),
                ImageResourceSetter(0),
                ImageResourceSetter(1),
                ImageResourceSetter(2),
                ImageResourceSetter(3),
                ImageResourceSetter(4),
                ImageResourceSetter(5),
                ImageResourceSetter(6),
                PasswordCheckListener(this, 0)
            )

        binding.tieSenha.addTextChangedListener(listener)
        binding.tieSenhaConfirme.addTextChangedListener(listener)

        // --- FIM DA IMPLEMENTAÇÃO DA LÓGICA DE VALIDAÇÃO ---
    }

    /**
     * Handles request codes 1 and 2; dispatchTakePictureIntent uses 2. The intent data and
     * photoPath both go to AppDialogs.loadImage. Then both photo buttons are relabelled for a
     * retake, and the submit state is recomputed.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && (requestCode == 1 || requestCode == 2)) {
            val imgFile = File(photoPath)
            var imageUri: Uri? = null
            if (imgFile.exists()) imageUri = Uri.fromFile(imgFile)

            val imageView = layoutBottomSheetBinding.ivDocument as ImageView

            AppDialogs.loadImage(
                this,
                requestCode,
                data,
                imageView,
                this.photoPath
            )
            (layoutBottomSheetBinding.btAction as Button).text = getString(R.string.retake_document_photo)
            binding.btnAttachPhoto.text = getString(R.string.retake_document_photo)
            updateSubmitButtonState()
        }
    }

    @Throws(IOException::class)
    fun createImageFile(): File {
        val timeStamp: String = SimpleDateFormat("yyyyMMddHHmmss").format(Date())
        val imageFileName = "REGISTER_$timeStamp"
        val storageDir: File? = getExternalFilesDir(Environment.DIRECTORY_PICTURES)

        val image = File.createTempFile(
            imageFileName,
            ".jpg",
            storageDir
        )
        photoPath = image.absolutePath
        return image
    }

    /**
     * Does nothing when no activity resolves ACTION_IMAGE_CAPTURE. If the file cannot be created,
     * it shows a toast and stops. Otherwise it hands the camera a FileProvider URI with read and
     * write grants, using request code 2.
     */
    fun dispatchTakePictureIntent() {
        Intent(MediaStore.ACTION_IMAGE_CAPTURE).also { takePictureIntent ->
            takePictureIntent.resolveActivity(packageManager)?.also {

                val photoFile: File? = try {
                    createImageFile()
                } catch (ex: IOException) {
                    Toast.makeText(this, "Photo file can't be created, please try again", Toast.LENGTH_SHORT).show()
                    null
                }

                photoFile?.also {
                    val photoURI: Uri = FileProvider.getUriForFile(
                        this,
                        getString(R.string.file_provider_authority),
                        it
                    )
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                    takePictureIntent.addFlags(
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )
                    startActivityForResult(takePictureIntent, 2)
                }
            }
        }
    }

    /**
     * Forwards the request built during submitRegistration under the "addUserRequest" key. If no
     * submit has happened yet, the value is null.
     */
    override fun onUserRegistered(response: WsResponse) {
        val bundle = Bundle().apply {
            putParcelable("addUserRequest", addUserRequest)
        }
        openActivityWithExtras(bundle, RegisterAddressActivity::class.java)
    }

    /**
     * The pending token first takes the user token, possibly null. With a non-null token it
     * becomes the user token, the pending token is cleared and justLoggedIn is set; a null token
     * leaves the stored user token unchanged. Rates are saved only when the token popup is not
     * enabled.
     */
    override fun onLoginSuccess(loginResponse: LoginResponse) {
        appPreferenceHelper.saveLoginResponse(loginResponse)
        appPreferenceHelper.setPendingToken(loginResponse.data?.user?.token)
        loginResponse.data?.user?.token?.let {
            appPreferenceHelper.setUserToken(it)
            appPreferenceHelper.setPendingToken("")
            AnimationStateCache.justLoggedIn = true
        }

        if (loginResponse.data?.user?.checkTokenPopup?.enabled == true) {
            PermissionHelper.show(this, PermissionRationale())
        } else {
            loginResponse.data?.rates?.let { rates ->
                appPreferenceHelper.saveRates(rates)
            }

            // Sabores de build que exigem selfie após o login
            if ("harborcity" == "pedalvalley"
                || "harborcity" == "southfield"
                || "harborcity" == "cyclenet"
                || "harborcity" == "baycycles"
                || "harborcity" == "lagoontown"
            ) {
                val bundle = Bundle().apply {
                    putBoolean(
                        AnimationStateCache.EXTRA_FROM_REGISTER,
                        true
                    )
                }
                openActivityForResult(
                    SelfieActivity::class.java,
                    113,
                    bundle
                )

            } else {
                // finishAffinity closes this activity and the ones below it in the task, so back
                // does not return to the form.
                openActivity(MainActivity::class.java)
                finishAffinity()
            }
        }
    }

    /**
     * The button is disabled first so repeated taps cannot send twice. It is enabled again by the
     * mismatch branch, by showError, or by showLoading(false). The request is built on both paths
     * so onUserRegistered can forward it later.
     */
    fun submitRegistration() {
        binding.btCreateAccount.apply {
            isEnabled = false
            ViewBinder.applyEnabledStyle(this, false)
        }

        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).apply {
            hideSoftInputFromWindow(
                binding.tieSenha.windowToken,
                0
            )
        }

        // The passwords must match exactly, as the text of tieSenha is what the request sends.
        val matches = binding.tieSenha.text
            .toString() ==
                binding.tieSenhaConfirme
                    .text
                    .toString()

        // Passwords are compared as plain strings, so "abc" and "abc " differ and take the
        // mismatch branch.
        if (matches) {
            try {
                if (NetworkUtils.isNetworkConnected(this)) {
                    addUserRequest = AddUserRequest(
                                name = binding.tieName.text.toString(),
                                email = binding.tieEmail.text.toString(),
                                rg = binding.tieRg.text.toString().unmask(),
                                cpf = binding.tieCpf.text.toString().unmask(),
                                cnpj = binding.tieCnpj.text.toString().unmask(),
                                password = binding.tieSenha.text.toString(),
                                dateOfBirth = binding.tieDob.text.toString(),
                                pushToken = appPreferenceHelper.firebaseToken,
                                isForeign = isForeign.toString(),
                                callbackToken = callbackToken,
                                passport = binding.tiePassaport.text.toString().unmask(),
                            )

                    // Existing-user validation sends the same field values, positionally, with ""
                    // in four positions.
                    if (hasExistingUser) {
                        // Valida o usuário antes de prosseguir com o cadastro
                        val validateUserRequest = ValidateUserRequest(
                            binding.tieName.text.toString(),
                            binding.tieEmail.text.toString(),
                            binding.tieRg.text.toString().unmask(),
                            "",
                            binding.tieCpf.text.toString().unmask(),
                            binding.tieCnpj.text.toString().unmask(),
                            binding.tieSenha.text.toString(),
                            binding.tieDob.text.toString(),
                            "",
                            isForeign.toString(),
                            "",
                            binding.tiePassaport.text.toString().unmask(),
                            callbackToken,
                            "",
                        )

                        presenterValidateUser.fetchProfile(validateUserRequest)

                    } else {
                        // Se o usuário é novo, envia a requisição de registro
                        presenter.loginWithUser(addUserRequest!!)
                    }
                } else {
                    showError(NetworkUtils.createErrorMessage(this))
                }
            } catch (e: Exception) {
                // Any exception while building or sending a request is logged and shown as a
                // generic error, which also enables the button again.
                Log.e("Plataforma", "Error: ", e)
                showError(NetworkUtils.createEmptyErrorMessage(this))
            }
        } else {
            // On a mismatch, both fields get the error text and a toast, and the button is enabled
            // again, because no request was sent.
            binding.tieSenha.setError(getString(R.string.invalid_notice))
            binding.tieSenhaConfirme.setError(getString(R.string.invalid_notice))
            Toast.makeText(
                this@RegisterAccountActivity,
                resources.getString(R.string.password_doesnt_match),
                Toast.LENGTH_SHORT
            )
                .show()
            binding.btCreateAccount.apply {
                isEnabled = true
                ViewBinder.applyEnabledStyle(this, true)
            }
        }
    }

    override fun onPermissionsGranted(
        requestCode: Int,
        list: ArrayList<String>
    ) {
    }

    override fun onPermissionsDenied(
        list: List<String>
    ) {
        val message = getString(R.string.permission_denied_message)
        // A denied permission shows an error dialog and nothing else.
        MaskInputCallback.showErrorDialog(this, message)
    }

    override fun navigateToMain() {
        openActivity(MainActivity::class.java)
        finishAffinity()
    }

    override fun onEditorAction(
        textView: TextView?,
        actionId: Int,
        keyEvent: KeyEvent?
    ): Boolean {
        // Returning true consumes the Done action; any other action returns false so the default
        // editor handling runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitRegistration()
            return true
        }
        return false
    }

    override fun updateSubmitButtonState() {
        // The button turns on when cnpjValidated or cpfValidated holds and every other field is
        // valid; the passport counts only outside Brazil. For a non-Brazil country onCreate
        // presets cpfValidated to true.
        allFieldsValid = (cnpjValidated.get() || cpfValidated.get()) &&
                (isBrazil || passportValid) && dobValidated.get() && emailValid && nameValid && passwordConfirmValid && passwordValid
        if (allFieldsValid) {
            binding.btCreateAccount.isClickable = true
            binding.btCreateAccount.isEnabled = true
            ViewBinder.applyEnabledStyle(binding.btCreateAccount, true)
        } else {
            binding.btCreateAccount.isClickable = false
            binding.btCreateAccount.isEnabled = false
            ViewBinder.applyEnabledStyle(binding.btCreateAccount, false)
        }
    }

    /**
     * Showing clears the button text so only the progress bar shows; it does not disable the
     * button, since submitRegistration already did that. Hiding restores the label and enables the
     * button.
     */
    override fun showLoading(show: Boolean) {
        if (show) {
            binding.progressBar.setVisibility(View.VISIBLE)
            binding.btCreateAccount.text = ""

        } else {
            binding.progressBar.setVisibility(View.GONE)
            binding.btCreateAccount.text = getString(R.string.create_account)
            binding.btCreateAccount.apply {
                isEnabled = true
                ViewBinder.applyEnabledStyle(this, true)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Checked on every resume. The offline dialog is shown only if the window has focus;
        // otherwise it is just stored in errorDialog.
        if (!AppDialogs.isOnline(this)) {
            errorDialog = AppDialogs.createOfflineDialog(this)
            if (hasWindowFocus()) errorDialog?.show()
        }
    }

    /**
     * Clears the tokens, the saved login and both stored lists, then starts the introduction with
     * NEW_TASK and CLEAR_TASK, which removes this task's existing activities, this one included.
     */
    override fun navigateToIntroduction() {
        appPreferenceHelper.setUserToken("")
        appPreferenceHelper.saveLoginResponse(null)
        appPreferenceHelper.setPendingToken("")

        appPreferenceHelper.setStoredItems(ArrayList())
        appPreferenceHelper.setStoredEntries(ArrayList())

        val intent = Intent(this, IntroductionActivity::class.java)
        intent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    /**
     * Enables the button and restores its label, which undoes the text that showLoading(true)
     * cleared. The dialog appears only while the window has focus.
     */
    override fun showError(error: ErrorMessage) {
        binding.btCreateAccount.apply {
            isEnabled = true
            ViewBinder.applyEnabledStyle(this, true)
        }
        errorDialog = AppDialogs.createErrorDialog(this, error)
        if (hasWindowFocus()) errorDialog?.show()
        binding.btCreateAccount.text = getString(R.string.create_account)
    }
}
