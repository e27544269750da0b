/*
 * Lets the signed-in user edit their cached profile. onCreate inflates the layout, checks that
 * each needed view exists and wraps them in the binding. It then gets the presenter and preference
 * cache from a freshly built module, fills the fields from the cached user and adds input masks.
 * The user's verified and editable flags, and the permission type from the launch intent, decide
 * which fields stay enabled. The photo permission opens a gallery-or-camera chooser whose result
 * comes back through onActivityResult, where saveResizedBitmap shrinks the image, saves it and
 * leaves the path in profilePicture. The presenter answers through onLoginSuccess, showError and
 * setLoading, which use binding, so binding must be set first.
 */
package br.com.renvavex.plataformamobc.ui.fragments.profile

import A.ViewBinder
import A2.ProfileView
import H6.CommonUtils
import U6.DigitsUtils
import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.MediaScannerConnection
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import br.com.renvavex.plataformamobc.R
import androidx.core.content.ContextCompat
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.Gender
import br.com.renvavex.plataformamobc.data.models.ScreenLanguages
import br.com.renvavex.plataformamobc.data.models.User
import br.com.renvavex.plataformamobc.data.models.response.LoginResponse
import c2.AppPreferenceHelper
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.ui.binding.ProfileEditBinding
import app.di2.InteractorModule
import app.profile.GenderSelectListener
import app.profile.ProfileClickListener
import app.profile.ProfileUpdateClickListener
import g2.ImageCacheConfig
import m2.MaskInputCallback
import app.errors.ValidationCallback
import app.errors.EditPermissions
import app.core.ProfileEditPresenter
import v3.AlertDialogBuilder
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar
import java.util.concurrent.atomic.AtomicBoolean
import z5.ViewDrawables

/**
 * Serves as the profile view attached to the presenter. It is also passed twice as the last two
 * arguments to each mask watcher, so those watchers hold references back to this activity.
 */
class ProfileEditActivity : MaskInputCallback(), ProfileView, TextView.OnEditorActionListener, ValidationCallback {
    /**
     * Request codes that onActivityResult uses to tell a gallery pick from a camera capture, so
     * the two values must differ.
     */
    private val REQUEST_GALLERY = 1
    private val REQUEST_CAMERA = 2
    /**
     * Assigned twice in onCreate; the interactor taken from provideNotificationInteractor is the
     * value kept.
     */
    lateinit var presenterLogin: ProfileEditPresenter
    lateinit var appPreferenceHelper: AppPreferenceHelper
    var alertDialog: AlertDialogBuilder? = null
    lateinit var binding: ProfileEditBinding
    private val emptyText = ""

    val defaultFlag: Boolean? =
        false
    /**
     * Each mask watcher gets its own flag. dateMaskFlag is also set to true for CNPJ users, after
     * the date watcher has been attached.
     */
    private val dateMaskFlag = AtomicBoolean(false)
    private val cpfMaskFlag = AtomicBoolean(false)
    private val cpfLongMaskFlag = AtomicBoolean(false)
    private val phoneMaskFlag = AtomicBoolean(false)

    var cachedName = emptyText
    var cachedPhone = emptyText

    // Preview of the chosen photo, and the saved file sent as the new picture
    private var profileImage: ImageView? = null
    /**
     * Absolute path of the last saved photo. It is null until a photo is chosen and an empty
     * string when saving failed.
     */
    var profilePicture: String? = null

    /**
     * Scales the bitmap so its longer side fits 200 dp in pixels, keeping the aspect ratio. It
     * then compresses the result as JPEG at quality 70 and writes it to a plataforma folder under
     * external storage. Returns the new file's absolute path, or an empty string if an IOException
     * occurs while writing.
     */
    fun saveResizedBitmap(bitmap: Bitmap): String {
        val width = try {
            bitmap.width
        } catch (e: NullPointerException) {
            throw NoSuchElementException("Can't find bitmap on given view/drawable")
        }
        val height = bitmap.height
        // Converts 200 dp to pixels with the system display density, truncated to whole pixels. At
        // density 2 this gives 400.
        val size = (200 * Resources.getSystem().displayMetrics.density).toInt().toFloat()
        val scaleWidth: Float = size / width
        val scaleHeight: Float = size / height
        // The smaller factor makes the longer side fit. With size 400, a 1200x800 image gives
        // 400/1200≈0.333 and 400/800=0.5, so 0.333 is used and the output is about 400x267.
        val scaleFactor = if (scaleWidth <= scaleHeight) scaleWidth else scaleHeight
        val matrix = Matrix()
        matrix.postScale(scaleFactor, scaleFactor)
        // Builds a filtered, scaled copy of the whole source starting at (0,0). The source bitmap
        // is left as it was, and the gallery path still shows it.
        val resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
        Log.i("Tamanho Bitmap", "width: $width Height: $height")
        val stream = ByteArrayOutputStream()
        resizedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream)
        val root = File(Environment.getExternalStorageDirectory().toString() + "/plataforma")
        Log.d("fee", root.toString())
        var savedPath = ""
        // The result of mkdirs is not checked, so a folder that could not be made shows up as an
        // IOException from createNewFile below.
        if (!root.exists()) {
            root.mkdirs()
        }
        try {
            Log.d("heel", root.toString())
            // Files are named by the current time in milliseconds with a .jpg suffix.
            val imageName = Calendar.getInstance().timeInMillis.toString() + ".jpg"
            val imageFile = File(root, imageName)
            imageFile.createNewFile()
            FileOutputStream(imageFile).use { it.write(stream.toByteArray()) }
            val paths = arrayOf(imageFile.path)
            val mimeTypes = arrayOf("image/jpeg")
            // Asks the media scanner to index the new JPEG. The null callback means no completion
            // notice is received.
            MediaScannerConnection.scanFile(this, paths, mimeTypes, null)
            Log.d("TAG", "File Saved::--->" + imageFile.absolutePath)
            // Set only after the write succeeds, so any failure before this point returns the
            // empty string.
            savedPath = imageFile.absolutePath
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return savedPath
    }

    /**
     * Stores the returned login data and closes the screen with RESULT_OK for the activity that
     * launched it.
     */
    override fun onLoginSuccess(model: LoginResponse) {
        appPreferenceHelper.saveLogin(model)
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Does nothing, so the screen stays open when an update finishes.
     */
    override fun onUpdateFinished() {
            }

    /**
     * Builds a dialog from the error's title and user message that can't be dismissed by back or
     * by an outside touch, and stores it in alertDialog, replacing any earlier one. It is shown
     * only while this window has focus; otherwise the error is not displayed.
     */
    override fun showError(error: ErrorMessage) {
        val errorIcon = ContextCompat.getDrawable(this, R.drawable.ic_alert)
        val title = error.message.title
        val message = error.message.userMessage

        alertDialog = AlertDialogBuilder(this).apply {
            reset()
            prepare()
            icon = errorIcon
            this.title = title
            this.message = message
            applyStyle()
            applyLayout()
            cancelable = false
            canceledOnTouchOutside = false
        }
        if (hasWindowFocus()) {
            alertDialog?.show()
        }
    }

    /**
     * While loading, the button text is cleared so the progress bar shows in its place. When
     * loading ends, the text comes back and the button is enabled. The loading branch itself does
     * not disable the button.
     */
    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            binding.progressBar.visibility = View.VISIBLE
            binding.btUpdateEdit.text = ""
        }
        else {
            binding.progressBar.visibility = View.GONE
            binding.btUpdateEdit.isEnabled = true
            binding.btUpdateEdit.text = getString(R.string.profile_update)
            ViewBinder.setButtonEnabled(binding.btUpdateEdit, true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?){
        super.onActivityResult(requestCode, resultCode, data)
        // Gallery results are handled whenever data is present, without checking resultCode. A
        // pick that returns no data is ignored.
        if(requestCode == REQUEST_GALLERY){
            if(null != data){
                val selectedImage = data.data
                try {
                    // Decodes the full-size image from the content URI. An IOException here shows
                    // a short failure toast and keeps the previous preview.
                    val bitmap = MediaStore.Images.Media.getBitmap(this.contentResolver, selectedImage)
                    profilePicture = saveResizedBitmap(bitmap!!)
                    // The preview shows the full-size decoded bitmap, while profilePicture points
                    // to the resized copy on disk.
                    profileImage!!.setImageBitmap(bitmap)
                }catch (ex: IOException){
                    ex.printStackTrace()
                    Toast.makeText(this@ProfileEditActivity, "Falha!", Toast.LENGTH_SHORT).show()
                }
            }
        }else if(requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK){
            val extras = data!!.extras
            // A cancelled camera keeps the current picture. A taken photo relies on the result
            // carrying a bitmap under "data" in its extras; a missing intent or extras throw.
            val imageBitmap = extras!!["data"]

            // The camera extra is resized and saved the same way, and the preview is then reloaded
            // from the saved file. If saving failed, the path is empty, decodeFile returns null
            // and the preview is cleared.
            val path = saveResizedBitmap(imageBitmap as Bitmap)
            profilePicture = path
            profileImage!!.setImageBitmap(BitmapFactory.decodeFile(path))
        }
    }

    /**
     * Fields are filled with setText before their mask watchers are added, so the stored values go
     * in as plain text without passing through the masks.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rootView = layoutInflater.inflate(R.layout.activity_profile_edit, null, false)
        // Every view of the layout is required, as in a generated view binding
        fun requireView(id: Int): View =
            ViewBinder.findChildView(rootView, id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        // Views that only need to exist are looked up, cast and dropped. A missing id, or a view
        // of another type, fails here at startup with an exception.
        val btUpdateEdit = requireView(R.id.btUpdateEdit) as MaterialButton
        requireView(R.id.clProfileHeader) as ConstraintLayout
        val clGender = requireView(R.id.clGender) as ConstraintLayout
        requireView(R.id.clProfileContent) as ConstraintLayout
        val edCnpjProfile = requireView(R.id.edCnpjProfile) as TextInputEditText
        val edCpfProfile = requireView(R.id.edCpfProfile) as TextInputEditText
        val edEmailProfile = requireView(R.id.edEmailProfile) as TextInputEditText
        val edPhoneProfile = requireView(R.id.edPhoneProfile) as TextInputEditText
        val edProfileName = requireView(R.id.edProfileName) as TextInputEditText
        val edtDobProfile = requireView(R.id.edtDobProfile) as TextInputEditText
        profileImage = requireView(R.id.ivProfilePicture) as ImageView
        requireView(R.id.ivProfileBackground) as AppCompatImageView
        val ibProfileAction = requireView(R.id.ibProfileAction) as ImageButton
        val clPermissionNotice = requireView(R.id.clPermissionNotice) as ConstraintLayout
        requireView(R.id.clProfileForm) as ConstraintLayout
        val progressBar = requireView(R.id.progressBar) as ProgressBar
        val spinnerGender = requireView(R.id.spinnerGender) as AppCompatSpinner
        val tilIndividual = requireView(R.id.tilIndividual) as TextInputLayout
        val tilCompany = requireView(R.id.tilCompany) as TextInputLayout
        val tilIndividualExtra = requireView(R.id.tilIndividualExtra) as TextInputLayout
        requireView(R.id.tilEmail) as TextInputLayout
        val tilDocument = requireView(R.id.tilDocument) as TextInputLayout
        requireView(R.id.tilPhone) as TextInputLayout
        val tvSubtitle = requireView(R.id.tvSubtitle) as TextView
        requireView(R.id.tvPermissionNotice) as TextView
        requireView(R.id.tvGenderLabel) as TextView
        val tvTitle = requireView(R.id.tvTitle) as TextView
        val bottomView = requireView(R.id.bottomView)
        // Arguments must follow the binding constructor's order. The layout's root must be a
        // ScrollView, or the cast throws.
        binding = ProfileEditBinding(
            rootView as ScrollView,
            btUpdateEdit,
            clGender,
            edCnpjProfile,
            edCpfProfile,
            edEmailProfile,
            edPhoneProfile,
            edProfileName,
            edtDobProfile,
            ibProfileAction,
            clPermissionNotice,
            progressBar,
            spinnerGender,
            tilIndividual,
            tilCompany,
            tilIndividualExtra,
            tilDocument,
            tvSubtitle,
            tvTitle,
            bottomView
        )
        setContentView(rootView)

        // Builds a new module for this screen, configured with ImageCacheConfig(this, false). The
        // presenter and the preference cache both come from its provider.
        val moduleFactory = InteractorModule()
        moduleFactory.appConfig = ImageCacheConfig(this, false)
        val provider = moduleFactory.build()
        CommonUtils.createDefaultPolicy(provider.checkedInfoModule)
        presenterLogin = ViewBinder.resolve(provider.vehicleListHolder)
        appPreferenceHelper = provider.provideCache()

        // Attaches this activity to the interactor. The interactor then replaces the presenter
        // resolved above and gets this activity as its context.
        val notificationRepository = provider.provideNotificationInteractor().apply {
            attachView(this@ProfileEditActivity)
        }
        presenterLogin = notificationRepository
        notificationRepository.context = this
        //Seleção de genero
        val user: User? = appPreferenceHelper.getUser()
        if("recife" == "integraufrj"){
            binding.clGender.visibility = View.VISIBLE

            val genders = appPreferenceHelper.getGenders()
            if(genders != null){
                val adapter = ArrayAdapter<Gender>(this, 2131558826, genders)
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                binding.spinnerGender.adapter = adapter
                val position = genders.indexOfFirst { g -> g.code == user?.gender || g.description == user?.gender }
                binding.spinnerGender.setSelection(position)
                binding.spinnerGender.onItemSelectedListener = GenderSelectListener(this, genders)
            }
        }

        binding.ibProfileAction.setOnClickListener(ProfileClickListener(this, 0))


        // type stays 0 when the extra is absent. The permission notice appears whenever the extra
        // is present, even if its value is 0.
        val launchIntent = this.intent
        var type: Int = 0
        if(launchIntent != null) {
            type = launchIntent.getIntExtra(EditPermissions.EXTRA_PERMISSION_TYPE, 0)
            if (launchIntent.hasExtra(EditPermissions.EXTRA_PERMISSION_TYPE)) {
                binding.clPermissionNotice.visibility = View.VISIBLE
            }
            binding.edProfileName.setText(user?.getName())
            // The first and last name that the update sends: the stored name's first word, and the rest.
            binding.edtFirstName.setText(user?.getName()?.substringBefore(' '))
            binding.edtLastName.setText(user?.getName()?.substringAfter(' ', ""))
            binding.edEmailProfile.setText(user?.email)
            binding.edPhoneProfile.setText(user?.getPhone())
            binding.edCpfProfile.setText(user?.getCpf())
            binding.edtDobProfile.setText(user?.getBirthDate())
            binding.edCnpjProfile.setText(user?.getCnpj())
            //Mascara
            binding.edtDobProfile.addTextChangedListener(DigitsUtils.createMaskWatcher(binding.edtDobProfile, "##/##/####", dateMaskFlag, this, this))
            // isCnpj picks the document mask and layout. A CNPJ user gets the 14-digit mask in the
            // CPF field, with the individual fields hidden and the company field shown. Other
            // users get the 11-digit mask. A null user or a null flag throws at the !! check.
            val isCNPJ = user?.isCnpj()
            if (isCNPJ!!) {
                binding.edCpfProfile.addTextChangedListener(DigitsUtils.createMaskWatcher(binding.edCpfProfile, "##.###.###/####-##", cpfLongMaskFlag, this, this))
                binding.tilIndividualExtra.visibility = View.GONE
                binding.tilIndividual.visibility = View.GONE
                dateMaskFlag.set(true)

                binding.tilCompany.visibility = View.VISIBLE
                binding.tilDocument.hint = getString(R.string.cnpj)
            } else {
                binding.edCpfProfile.addTextChangedListener(DigitsUtils.createMaskWatcher(binding.edCpfProfile, "###.###.###-##", cpfMaskFlag, this, this))
                binding.tilIndividualExtra.visibility = View.VISIBLE
                binding.tilIndividual.visibility = View.VISIBLE
                binding.tilCompany.visibility = View.GONE
                binding.tilDocument.hint = getString(R.string.cpf)
            }
            // Phone mask: a two-digit area code in parentheses plus a nine-digit number, 11 digits
            // in all.
            binding.edPhoneProfile.addTextChangedListener(DigitsUtils.createMaskWatcher(binding.edPhoneProfile, "(##) #####-####", phoneMaskFlag, this, this))
            // These field rules apply only to unverified users; a verified user keeps every field
            // at its layout default. An unverified, editable user gets email and phone enabled,
            // while name, document and birth date are locked.
            if (!user!!.isVerified()!!) {
                if (user.isEditable()!!) {
                    binding.edEmailProfile.isEnabled = true
                    binding.edPhoneProfile.isEnabled = true
                    binding.edProfileName.isEnabled = false
                    binding.edCpfProfile.isEnabled = false
                    binding.edtDobProfile.isEnabled = false
                } else {
                    //Permissões
                    if (type == EditPermissions.PERMISSION_EDIT_CONTACT) {
                        binding.edEmailProfile.isEnabled = true
                        binding.edPhoneProfile.isEnabled = true
                    } else if (type == EditPermissions.PERMISSION_LOCK_CONTACT) {
                        binding.edEmailProfile.isEnabled = false
                        binding.edPhoneProfile.isEnabled = false
                    } else if(type == EditPermissions.PERMISSION_PHOTO){
                        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
                        builder.setTitle("Selecionar ação")
                        builder.setItems(arrayOf("Selecione a foto da galeria", "Capturar foto da câmera")){ dialog, which ->
                            when(which){
                                0 -> {
                                    val gallery = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                                    startActivityForResult(gallery, REQUEST_GALLERY)
                                }
                                1 -> {
                                    val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                    startActivityForResult(cameraIntent, REQUEST_CAMERA)
                                }
                            }
                        }
                        // The chooser appears only if the window already has focus at this point;
                        // otherwise it is skipped for this launch.
                        if (hasWindowFocus()) {
                            builder.show()
                        }
                        binding.edEmailProfile.isEnabled = false
                        binding.edPhoneProfile.isEnabled = false
                        binding.edProfileName.isEnabled = false
                        binding.edCpfProfile.isEnabled = false
                        binding.edtDobProfile.isEnabled = false
                    }
                }
            }
            //Atualizar dados pessoais
            binding.btUpdateEdit.setOnClickListener(ProfileUpdateClickListener(this, type))
        }
        // A view holds one click listener, so this one, with 1, replaces the listener set earlier
        // with 0.
        binding.ibProfileAction.setOnClickListener(ProfileClickListener(this, 1))

        // Title and subtitle come from the cached screen text whose key is EDIT_PROFILE. With no
        // match, the layout's own text stays.
        val screenLanguages = appPreferenceHelper.getScreenLanguages()
        val screenProfileEdit: ScreenLanguages? = screenLanguages?.find { language -> language.key == "EDIT_PROFILE" }
        if(screenProfileEdit != null){
            binding.tvTitle.text = screenProfileEdit.title
            binding.tvSubtitle.text = screenProfileEdit.subtitle
        }
        ViewDrawables.setDrawable(binding.edProfileName, R.drawable.ic_profile_person)
        ViewDrawables.setDrawable(binding.edPhoneProfile, R.drawable.ic_profile_phone)
        ViewDrawables.setDrawable(binding.edEmailProfile, R.drawable.ic_profile_email)
        ViewDrawables.setDrawable(binding.edtDobProfile, R.drawable.ic_profile_calendar)
        ViewDrawables.setDrawable(binding.edCpfProfile, R.drawable.ic_profile_document)
    }

    /**
     * Returns true, marking the event as handled, only for the Done action; any other action
     * returns false so default handling goes on.
     */
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return (actionId == EditorInfo.IME_ACTION_DONE)
    }

    companion object {
        /**
         * Has the same value, 0, as Activity.RESULT_CANCELED.
         */
        const val NO_RESULT = 0
    }
}
