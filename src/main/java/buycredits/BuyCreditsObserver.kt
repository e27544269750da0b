package buycredits

import app.presenter.AnswerObserver
import app.presenter.ApiPresenter
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.response.PixResponse
import br.com.renvavex.plataformamobc.ui.activities.buycredits.ConfirmBuyCreditsActivity
import kotlin.jvm.internal.Ref

/** The bought credits' answer, the PIX charge to pay, goes to the buying screen. */
class BuyCreditsObserver(presenter: ApiPresenter, error: Ref.ObjectRef<ErrorMessage>) :
    AnswerObserver<PixResponse>(presenter, error) {
    override fun onAnswer(answer: PixResponse) {
        val activity = presenter.host as ConfirmBuyCreditsActivity
        activity.showLoading(false)
        activity.onPixSuccess(answer)
    }
}
