package buycredits

import app.presenter.AnswerObserver
import app.presenter.ApiPresenter
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.response.BalanceResponse
import br.com.renvavex.plataformamobc.ui.activities.buycredits.ConfirmBuyCreditsActivity
import kotlin.jvm.internal.Ref

/** The bought credits' answer, the new balance, goes to the buying screen. */
class BuyCreditsObserver(presenter: ApiPresenter, error: Ref.ObjectRef<ErrorMessage>) :
    AnswerObserver<BalanceResponse>(presenter, error) {
    override fun onAnswer(answer: BalanceResponse) {
        val activity = presenter.host as ConfirmBuyCreditsActivity
        activity.showLoading(false)
        activity.onCreditsBought(answer.data?.balance ?: 0.0)
    }
}
