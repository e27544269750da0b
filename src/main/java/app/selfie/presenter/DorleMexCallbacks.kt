package app.selfie.presenter

import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.ui.activities.selfie.DorleMexActivity
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableObserver
import selfie.CafResponse

/** The identity check's interactor (no members are called on it). */
class DorleMexInteractor

enum class RequestType { COMBATE_A_FRAUDE, NO_DOCUMENT }

/** A failed ws65 call: shown as no connection. */
class ErrorConsumer(
    val interactor: DorleMexInteractor,
    val presenter: DorleMexPresenter,
    val errorMessage: ErrorMessage,
    val activity: DorleMexActivity
) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        errorMessage.message.userMessage = activity.getString(R.string.no_connection)
        presenter.showError(errorMessage)
    }
}

/** The ws68 answer: an error is shown, otherwise the no-document screen opens with its texts. */
class NoDocumentObserver(
    val interactor: DorleMexInteractor,
    val presenter: DorleMexPresenter,
    val errorMessage: ErrorMessage,
    val activity: DorleMexActivity
) : DisposableObserver<CafResponse>() {
    override fun onNext(response: CafResponse) {
        val error = response.errorMessage
        if (error != null && error.isError()) return presenter.showError(error)
        activity.showLoading(false)
        activity.openNoDocument(response.layout)
    }

    override fun onError(e: Throwable) {
        errorMessage.message.userMessage = activity.getString(R.string.no_connection)
        presenter.showError(errorMessage)
    }

    override fun onComplete() {}
}
