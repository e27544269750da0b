/*
 * Submits the profile edit form. On each tap it hides the keyboard and disables the update button.
 * It then either sends a full profile update built from the form fields, or, for the picture field
 * or when defaultFlag is true, passes a picture request to the presenter. The update path signs
 * the parameters and registers an UpdateProfileObserver with the presenter's CompositeDisposable,
 * the same pattern the validation dialogs use.
 */
package app.profile

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.common.AppConstants
import app.common.ErrorMessages
import app.common.RequestUtils
import app.login.LoadingView
import app.login.UpdateProfileObserver
import app.network.ProfilePictureRequest
import app.network.ProfileService
import app.network.ProfileUpdateRequest
import app.rx.disposable.CompositeDisposable
import app.rx.scheduler.Schedulers
import app.util.CallHelpers
import app.util.ViewHelpers
import br.com.renvavex.plataformamobc.ui.fragments.profile.ProfileEditActivity
import com.google.android.gms.internal.measurement.ApiClientFactory

class ProfileUpdateClickListener(activity: ProfileEditActivity, fieldId: Int) : View.OnClickListener {
    val activity: ProfileEditActivity
    val fieldId: Int
    override fun onClick(view: View) {
        val dobField: View = activity.binding.edtDobProfile
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Any view in the window supplies the token. Flag 0 hides the keyboard with no extra
        // conditions.
        inputMethodManager.hideSoftInputFromWindow(dobField.windowToken, 0)
        // Nothing in this listener re-enables the button, so it stays disabled until other code
        // turns it back on.
        ViewHelpers.setEnabledState(activity.binding.btUpdateEdit, false)
        // defaultFlag!! throws if it was never set. Only a non-default form with a field other
        // than the picture takes the full update path.
        if (!activity.defaultFlag!! && fieldId != AppConstants.PICTURE_TYPE) {
            // cachedName receives the user's globalId and is sent as the second argument of the
            // update request. A null user keeps the earlier value.
            activity.getAppPreferenceHelper().user()?.globalId?.let { activity.cachedName = it }
            val token = if (activity.getAppPreferenceHelper().userToken() == "") {
                activity.getAppPreferenceHelper().loginToken()
            } else {
                activity.getAppPreferenceHelper().userToken()
            }
            val request = ProfileUpdateRequest(
                    token,
                    activity.cachedName,
                    activity.binding.edtPhone.text.toString(),
                    activity.binding.edtFirstName.text.toString(),
                    activity.binding.edtLastName.text.toString(),
                    activity.binding.edtEmail.text.toString(),
                    activity.binding.edtDobProfile.text.toString(),
                    activity.getAppPreferenceHelper().lastCpfRevision(),
                    activity.cachedPhone,
                    activity.binding.edtCpf.text.toString()
            )
            val presenter = activity.presenterLogin
            (presenter.view as LoadingView).setLoading(true)
            val disposables = presenter.holder as CompositeDisposable
            presenter.prepare()
            val context = presenter.context as Context
            val errorMessage = ErrorMessages.defaultError()
            val service = ApiClientFactory(context, 4).build().create(ProfileService::class.java)
            val params = HashMap<String, String>()
            RequestUtils.addBaseParams("ws16", params)
            // Unlike the dialog requests, the request params and the "checksum" key go to
            // CallHelpers.putAllWithChecksum in one call, after the base params for "ws16".
            CallHelpers.putAllWithChecksum(params, request.params, params, "checksum")
            val source = CallHelpers.observeOnMain(service.call(params).subscribeOn(Schedulers.BACKGROUND), "observeOn(...)")
            val observer = UpdateProfileObserver(presenter, errorMessage)
            source.subscribe(observer)
            disposables.add(observer)
        } else {
            activity.getAppPreferenceHelper().user()?.globalId?.let { activity.cachedName = it }
            val profilePictureParams = ProfilePictureRequest(mapOf("userToken" to if (activity.getAppPreferenceHelper().userToken() == "") {
                activity.getAppPreferenceHelper().loginToken()
            } else {
                activity.getAppPreferenceHelper().userToken()
            }, "globalid" to activity.cachedName, "profilePicture" to activity.profilePicture))
            // The picture request goes through the presenter instead of being subscribed here. As
            // on the other path, the token falls back to the login token when the user token is
            // empty.
            activity.presenterLogin.sendProfilePicture(profilePictureParams)
        }
    }

    init {
        this.activity = activity
        this.fieldId = fieldId
    }
}
