/*
 * Handles the callbacks of a credit card request for a ViewPresenter. Failures are logged, and a
 * connection error text is written into the shared errorHolder before it is shown. A successful
 * reply is routed by the status code and error flag of its nested message.
 */
package app.creditcard

import android.content.Context
import app.core.ViewPresenter
import app.log.ErrorLogger
import app.network.ResponseCallback
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.response.CreditCardResponse
import com.google.gson.JsonParseException
import io.reactivex.exceptions.CompositeException
import java.net.SocketTimeoutException
import kotlin.jvm.internal.Ref
import retrofit2.HttpException

class CreditCardResponseHandler(
    val presenter: ViewPresenter,
    val errorHolder: Ref.ObjectRef<ErrorMessage>,
    val context: Context
) : ResponseCallback() {

    override fun onStart() {
    }

    override fun onError(error: Throwable) {
        // ErrorLogger runs first, so every failure is logged even when its type matches no branch
        // below.
        ErrorLogger.logError(error, "expection", "Error ", error, "LoginModel")

        when (error) {
            is RuntimeException,
            is SocketTimeoutException,
            is HttpException,
            is IllegalStateException,
            is CompositeException,
            is JsonParseException -> errorHolder.element.getMessage().setValue(context.getString(R.string.error_connection))
        }

        // The held ErrorMessage is shown for every error type; its text is replaced only for the
        // listed exceptions.
        presenter.showError(errorHolder.element)
    }

    override fun onSuccess(response: Any) {
        val creditCardResponse: CreditCardResponse = response as CreditCardResponse
        // Only replies whose response value is null or empty are inspected; any other reply is
        // dropped without a presenter call.
        if (creditCardResponse.getResponse().isNullOrEmpty()) {
            if (creditCardResponse.getMessage()?.getMessage()?.getMessage()?.getStatusCode() == 200) {
                val errorMessage = creditCardResponse.getMessage()?.getMessage() ?: ErrorMessage()

                if (errorMessage.isError()) {
                    presenter.showError(errorMessage)
                } else {
                    presenter.onResponse(creditCardResponse)
                }
            } else {
                // Any status other than 200 shows the nested message when one is present and does
                // nothing otherwise.
                creditCardResponse.getMessage()?.getMessage()?.let { presenter.showError(it) }
            }
        }
    }
}
