/*
 * Builds the profile tab's views in code, shows the stored user's name, and wires the buttons to
 * ProfileActionListener types and to account deletion. Validation and deletion run through two
 * lazily built presenters that take this fragment as their view, so both report back through
 * setLoading and showError. The name is redrawn after the edit screen returns RESULT_OK.
 */
package app.profile

import alerts.AlertDialogBuilder
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.common.AppConstants
import app.core.ProfileEditPresenter
import app.core.ViewPresenter
import app.di2.InteractorModule
import app.errors.AppDialogs
import app.errors.EditPermissions
import app.login.LoadingView
import app.network.EmailValidationRequest
import app.network.SmsValidationRequest
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.User
import br.com.renvavex.plataformamobc.ui.fragments.profile.ProfileEditActivity
import config.ImageCacheConfig
import fragments.BaseFragment
import preferences.AppPreferenceHelper
import reactive.DisposableBag

/** The profile tab: the user and picture, the validations, editing and deleting the account. */
class ProfileFragment : BaseFragment(), LoadingView {
    class ProfileBinding(val root: View, val profileImage: ImageView, val tvName: TextView, val progressBar: ProgressBar)

    /**
     * Null before onCreateView. Listeners read it with binding!!, so they must only run once the
     * views exist.
     */
    var binding: ProfileBinding? = null
    /**
     * Starts empty. ProfileActionListener fills it from the stored user before its validation
     * dialogs.
     */
    var globalId = ""
    lateinit var validateSMSRequest: SmsValidationRequest
    lateinit var validateEmailRequest: EmailValidationRequest
    var dialog: AlertDialogBuilder? = null
    /**
     * Built on first use, which needs the fragment attached, because requireContext throws
     * otherwise.
     */
    private val validationPresenter by lazy {
        InteractorModule().apply { appConfig = ImageCacheConfig(requireContext(), false) }.build().provideNotificationInteractor()
            .apply { attachView(this@ProfileFragment); context = requireContext() }
    }
    private val deletePresenter by lazy {
        ViewPresenter(2).apply { second = DisposableBag(0); view = this@ProfileFragment; context = requireContext() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        val image = ImageView(requireContext()).apply { setImageResource(R.drawable.ic_profile_placeholder) }
        val name = TextView(requireContext())
        val progress = ProgressBar(requireContext()).apply { visibility = View.GONE }
        listOf(image, name, progress).forEach(root::addView)
        // Pairs each button's text resource with its action. mapOf keeps insertion order, so the
        // buttons appear in this order.
        mapOf(R.string.profile_edit to ProfileActionListener(this, 0), R.string.profile_validate_email to ProfileActionListener(this, 4),
            R.string.profile_validate_phone to ProfileActionListener(this, 5), R.string.profile_delete_account to View.OnClickListener { deleteAccount() },
            R.string.profile_back to ProfileActionListener(this, 7)).forEach { (text, listener) ->
            root.addView(Button(requireContext()).apply { setText(text); setOnClickListener(listener) })
        }
        // A tap on the picture runs type 6, the edit confirmation. Type 5 later rebinds this click
        // to type 1.
        image.setOnClickListener(ProfileActionListener(this, 6))
        binding = ProfileBinding(root, image, name, progress)
        showUser()
        return root
    }

    private fun showUser() {
        // Does nothing while binding is null.
        binding?.tvName?.text = getUser().getName()
    }

    fun getPreferenceHelper() = AppPreferenceHelper(requireContext())

    /**
     * A user missing from preferences yields a fresh User, so callers never get null.
     */
    fun getUser(): User = getPreferenceHelper().getUser() ?: User()

    fun getPresenter(): ProfileEditPresenter = validationPresenter

    /** The picture's edit: the edit screen with only the photo allowed. */
    fun handleEditClick() =
        openActivityForResult(ProfileEditActivity::class.java, AppConstants.EDIT_REQUEST_CODE,
            Bundle().apply { putInt(EditPermissions.EXTRA_PERMISSION_TYPE, EditPermissions.PERMISSION_PHOTO) })

    fun handleBackClick() = requireActivity().onBackPressed()

    fun deleteAccount() {
        setLoading(true)
        // A user without a globalId sends an empty globalid field.
        deletePresenter.deleteAccount(mapOf("userToken" to getPreferenceHelper().getUserToken(), "globalid" to (getUser().globalId ?: "")))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful edit refreshes the name; a cancel or any other request code is
        // ignored.
        if (requestCode == AppConstants.EDIT_REQUEST_CODE && resultCode == Activity.RESULT_OK) showUser()
    }

    override fun setLoading(isLoading: Boolean) {
        binding?.progressBar?.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    override fun showError(error: ErrorMessage) {
        // Loading is turned off before the dialog, so a failed call doesn't leave the progress bar
        // showing.
        setLoading(false)
        dialog = AppDialogs.createErrorDialog(requireActivity(), error) {}.apply { show() }
    }

    companion object {
        /** Whether the flavour offers the address screen next to the personal data; none does in this build. */
        var addressEditable = false

        /**
         * With addressEditable false, ProfileActionListener type 0 skips the chooser and opens the
         * edit activity directly.
         */
        fun canChooseImage() = addressEditable
    }
}
