/*
 * Reacts to a zipcode lookup on the address registration screen. Failures are logged and reported
 * through ScreenPresenter.dispatchError with a connection message. A successful lookup fills the
 * address fields of the RegisterAddressActivity that presenter.view refers to.
 */
package app.zipcode

import app.log.ErrorLogger
import app.network.ResponseCallback
import app.ui.presenter.ScreenPresenter
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.response.ZipcodeResponse
import br.com.renvavex.plataformamobc.ui.activities.register.RegisterAddressActivity
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.JsonParseException
import io.reactivex.exceptions.CompositeException
import java.net.SocketTimeoutException
import kotlin.jvm.internal.Ref
import retrofit2.HttpException

/**
 * activity is used only to read the error string; the form fields are reached through
 * presenter.view instead.
 */
class ZipcodeResponseCallback(
    val presenter: ScreenPresenter,
    val errorHolder: Ref.ObjectRef<ErrorMessage>,
    val activity: RegisterAddressActivity
) : ResponseCallback() {

    override fun onStart() {
    }

    override fun onError(error: Throwable) {
        ErrorLogger.logError(error, "expection", "Error ", error, "LoginModel")

        // The text is set on errorHolder.element's message in place, so the holder must already
        // contain an ErrorMessage.
        when (error) {
            is RuntimeException,
            is SocketTimeoutException,
            is HttpException,
            is IllegalStateException,
            is CompositeException,
            is JsonParseException -> errorHolder.element.message.setValue(activity.getString(R.string.error_connection))
        }

        presenter.dispatchError(errorHolder.element)
    }

    override fun onSuccess(response: Any) {
        val zipcodeResponse: ZipcodeResponse = response as ZipcodeResponse
        if (zipcodeResponse.getResponse().isNullOrEmpty()) {
            // The status code is read three levels deep; a null at any level fails the test and
            // sends control to the else branch.
            if (zipcodeResponse.getMessage()?.getMessage()?.message?.getStatusCode() == 200) {
                val errorMessage = zipcodeResponse.getMessage()?.getMessage() ?: ErrorMessage()

                // On a non-error 200, loading is hidden and each field gets the matching content
                // value. presenter.view must be a RegisterAddressActivity, or the casts throw
                // ClassCastException. A null result or content passes null to setText, which
                // TextView shows as empty.
                if (errorMessage.isError()) {
                    presenter.dispatchError(errorMessage)
                } else {
                    (presenter.view as RegisterAddressActivity).showLoading(false)
                    ((presenter.view as RegisterAddressActivity).binding.editAddress as TextInputEditText).setText(zipcodeResponse.getResult()?.getContent()?.getStreet())
                    ((presenter.view as RegisterAddressActivity).binding.editDistrict as TextInputEditText).setText(zipcodeResponse.getResult()?.getContent()?.getDistrict())
                    ((presenter.view as RegisterAddressActivity).binding.editCity as TextInputEditText).setText(zipcodeResponse.getResult()?.getContent()?.getCity())
                    ((presenter.view as RegisterAddressActivity).binding.editUF as TextInputEditText).setText(zipcodeResponse.getResult()?.getContent()?.getProvince())
                    ((presenter.view as RegisterAddressActivity).binding.editComplement as TextInputEditText).setText(zipcodeResponse.getResult()?.getContent()?.getComplement())
                }
            } else {
                // Other statuses forward the nested message, if any, without filling the form.
                zipcodeResponse.getMessage()?.getMessage()?.let { presenter.dispatchError(it) }
            }
        }
    }
}
