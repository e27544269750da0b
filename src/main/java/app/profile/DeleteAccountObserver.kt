/*
 * Turns the result of an account-deletion Rx Maybe into screen feedback. An error response goes to
 * the presenter's showError, and a clean one ends the ProfileFragment loading state and shows a
 * dialog built from the response's message. onError logs the throwable and reports the shared
 * errorMessage.
 */
package app.profile

import android.content.Context
import app.common.DialogUtils
import app.core.ViewPresenter
import app.logging.ErrorLogger
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.response.DeleteAccountResponse
import com.google.gson.JsonParseException
import io.reactivex.exceptions.CompositeException
import io.reactivex.observers.DisposableMaybeObserver
import retrofit2.HttpException
import java.net.SocketTimeoutException

class DeleteAccountObserver(
        val presenter: ViewPresenter,
        val errorMessage: ErrorMessage,
        val context: Context
) : DisposableMaybeObserver<Any>() {
    /**
     * The checks run in order and each early return skips the rest. A non-empty error string ends
     * with no feedback. A message code other than 200, or a null anywhere in that chain, shows the
     * message if there is one. An ErrorMessage whose isError() is true is shown as well.
     */
    public override fun onSuccess(t: Any) {
        val deleteAccountResponse = t as DeleteAccountResponse
        if (!deleteAccountResponse.error.isNullOrEmpty()) {
            return
        }
        if (deleteAccountResponse.result?.errorMessage?.message?.code != 200) {
            deleteAccountResponse.result?.errorMessage?.let { presenter.showError(it) }
            return
        }
        val serviceError: ErrorMessage = deleteAccountResponse.result?.errorMessage ?: ErrorMessage()
        if (serviceError.isError()) {
            presenter.showError(serviceError)
            return
        }
        (presenter.holder as ProfileFragment).setLoading(false)
        (presenter.holder as ProfileFragment).let { view ->
            if (view.isAdded) {
                deleteAccountResponse.result?.errorMessage?.let {
                    DialogUtils.createErrorDialog(view.requireActivity(), it, ProfileClickListener(view, 1))
                }?.show()
            }
        }
    }

    override fun onError(e: Throwable) {
        ErrorLogger.log(e, "expection", "Error ", e, "DeleteAccountContract")
        if (e is RuntimeException || e is SocketTimeoutException
                || e is HttpException || e is IllegalStateException || e is CompositeException
                || e is JsonParseException) {
            // For the listed exception types the description is replaced by the generic
            // R.string.error_empty text. The message!! call throws if the shared ErrorMessage has
            // no message.
            errorMessage.message!!.description = context.getString(R.string.error_empty)
        }
        presenter.showError(errorMessage)
    }

    override fun onComplete() {}
}
