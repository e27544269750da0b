/*
 * Handles the positive button of the profile confirmation dialogs. Types 0 and 1 send an SMS or an
 * email validation request for the current user, and any other type opens ProfileEditActivity for
 * a result. Both request paths follow one sequence. They dismiss, build and store the request on
 * the fragment, put the presenter's view into loading, and prepare the presenter. Then they sign
 * the parameters, subscribe on a background scheduler with results delivered on the main thread,
 * and register the observer with the presenter's CompositeDisposable.
 */
package app.profile

import android.content.Context
import android.os.Bundle
import app.common.AppConstants
import app.common.ErrorMessages
import app.common.RequestUtils
import app.dialogs.AppDialog
import app.dialogs.DialogButton
import app.dialogs.DialogButtonListener
import app.login.EmailValidationObserver
import app.login.LoadingView
import app.login.SmsValidationObserver
import app.network.EmailValidationRequest
import app.network.ProfileService
import app.network.SmsValidationRequest
import app.rx.disposable.CompositeDisposable
import app.rx.scheduler.Schedulers
import app.util.CallHelpers
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.ui.fragments.profile.ProfileEditActivity
import com.google.android.gms.internal.measurement.ApiClientFactory
import kotlin.jvm.internal.Ref

class ProfileDialogListener(fragment: ProfileFragment, type: Int) : DialogButtonListener {
    val fragment: ProfileFragment
    val type: Int
    override fun onClick(dialog: AppDialog, button: DialogButton) {
        when (type) {
            0 -> {
                dialog.dismiss()
                // Stored on the fragment, then read back below. An empty user token falls back to
                // the login token. globalId is the value ProfileActionListener set before showing
                // the dialog.
                fragment.validateSMSRequest = SmsValidationRequest(mapOf("userToken" to if (fragment.getPreferenceHelper().userToken() == "") {
                    fragment.getPreferenceHelper().loginToken()
                } else {
                    fragment.getPreferenceHelper().userToken()
                }, "globalid" to fragment.globalId))
                val presenter = fragment.getPresenter()
                val request = fragment.validateSMSRequest
                (presenter.view as LoadingView).setLoading(true)
                val disposables = presenter.holder as CompositeDisposable
                presenter.prepare()
                val context = presenter.context as Context
                val errorRef = Ref.ObjectRef<ErrorMessage>()
                errorRef.element = ErrorMessages.defaultError()
                val service = ApiClientFactory(context, 4).build().create(ProfileService::class.java)
                val params = HashMap<String, String>()
                // Base parameters go in first under the service name, then the request's own
                // params. A request key equal to a base key overwrites it, because putAll replaces
                // existing entries.
                RequestUtils.addBaseParams("ws18", params)
                params.putAll(request.params)
                // The checksum covers every value added so far, so it must come last. Any
                // parameter put in after this line would not be covered by it.
                params["checksum"] = RequestUtils.hash(RequestUtils.joinValues(params))
                val source = CallHelpers.observeOnMain(service.call(params).subscribeOn(Schedulers.BACKGROUND), "observeOn(...)")
                val observer = SmsValidationObserver(presenter, errorRef)
                source.subscribe(observer)
                // Registering the observer lets the in-flight call be disposed together with the
                // presenter's other subscriptions.
                disposables.add(observer)
            }
            1 -> {
                dialog.dismiss()
                // Same flow as the SMS branch, but with the email request, the "ws17" service
                // name, callEmailValidation and an EmailValidationObserver.
                fragment.validateEmailRequest = EmailValidationRequest(mapOf("userToken" to if (fragment.getPreferenceHelper().userToken() == "") {
                    fragment.getPreferenceHelper().loginToken()
                } else {
                    fragment.getPreferenceHelper().userToken()
                }, "globalid" to fragment.globalId))
                val presenter = fragment.getPresenter()
                val request = fragment.validateEmailRequest
                (presenter.view as LoadingView).setLoading(true)
                val disposables = presenter.holder as CompositeDisposable
                presenter.prepare()
                val context = presenter.context as Context
                val errorRef = Ref.ObjectRef<ErrorMessage>()
                errorRef.element = ErrorMessages.defaultError()
                val service = ApiClientFactory(context, 4).build().create(ProfileService::class.java)
                val params = HashMap<String, String>()
                RequestUtils.addBaseParams("ws17", params)
                params.putAll(request.params)
                params["checksum"] = RequestUtils.hash(RequestUtils.joinValues(params))
                val source = CallHelpers.observeOnMain(service.callEmailValidation(params).subscribeOn(Schedulers.BACKGROUND), "observeOn(...)")
                val observer = EmailValidationObserver(presenter, errorRef)
                source.subscribe(observer)
                disposables.add(observer)
            }
            else -> {
                dialog.dismiss()
                val bundle = Bundle()
                // The edit request code is both the activity request code and the ARG_FRAGMENT
                // extra, so the same value travels in the extras and comes back with the result.
                val requestCode = AppConstants.EDIT_REQUEST_CODE
                bundle.putInt(AppConstants.ARG_FRAGMENT, requestCode)
                fragment.openActivityForResult(ProfileEditActivity::class.java, requestCode, bundle)
            }
        }
    }

    init {
        this.fragment = fragment
        this.type = type
    }
}
