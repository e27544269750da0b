package callbacks

import app.selfie.presenter.DorleMexInteractor
import app.selfie.presenter.DorleMexPresenter
import br.com.renvavex.plataformamobc.ui.activities.selfie.DorleMexActivity
import io.reactivex.functions.Consumer
import selfie.CafResponse

/** The ws65 answer: an error is shown, otherwise the check is done and its message goes back. */
class ResultConsumer(val interactor: DorleMexInteractor, val presenter: DorleMexPresenter) : Consumer<CafResponse> {
    override fun accept(response: CafResponse) {
        val error = response.errorMessage
        if (error != null && error.isError()) return presenter.showError(error)
        (presenter.view as DorleMexActivity).showLoading(false)
        (presenter.view as DorleMexActivity).onCheckSent(error)
    }
}
