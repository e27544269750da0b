/*
 * Reports the result of a credit card request to a ViewPresenter. Errors are logged, turned into a
 * connection message stored in the shared errorHolder, and then shown. Successes go to showError
 * or onResponse depending on the nested status message.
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

/**
 * errorHolder.element must be non-null before onError runs, because its message is written in
 * place rather than replaced.
 */
class CreditCardResponseCallback(
    val presenter: ViewPresenter,
    val errorHolder: Ref.ObjectRef<ErrorMessage>,
    val context: Context
) : ResponseCallback() {

    override fun onStart() {
    }

    override fun onError(error: Throwable) {
        ErrorLogger.logError(error, "expection", "Error ", error, "LoginModel")

        // Errors outside these types, such as a non-timeout IOException, keep the holder's
        // previous text.
        when (error) {
            is RuntimeException,
            is SocketTimeoutException,
            is HttpException,
            is IllegalStateException,
            is CompositeException,
            is JsonParseException -> errorHolder.element.getMessage().setValue(context.getString(R.string.error_connection))
        }

        presenter.showError(errorHolder.element)
    }

    override fun onSuccess(response: Any) {
        val creditCardResponse: CreditCardResponse = response as CreditCardResponse
        // A non-empty response ends here without any presenter call.
        if (creditCardResponse.getResponse().isNullOrEmpty()) {
            // Example: status 200 with isError false reaches onResponse, status 404 shows the
            // nested message, and a null chain shows nothing.
            if (creditCardResponse.getMessage()?.getMessage()?.getMessage()?.getStatusCode() == 200) {
                val errorMessage = creditCardResponse.getMessage()?.getMessage() ?: ErrorMessage()

                if (errorMessage.isError()) {
                    presenter.showError(errorMessage)
                } else {
                    presenter.onResponse(creditCardResponse)
                }
            } else {
                creditCardResponse.getMessage()?.getMessage()?.let { presenter.showError(it) }
            }
        }
    }
}
