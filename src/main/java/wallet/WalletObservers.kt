/*
 * Three AnswerObserver subclasses turn the wallet's server answers into WalletView calls, and each
 * one turns a missing field into an empty value. WalletScreen declares the loading and error
 * methods the wallet view has to provide.
 */
package wallet

import app.presenter.AnswerObserver
import app.presenter.ApiPresenter
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.response.BalanceResponse
import br.com.renvavex.plataformamobc.data.models.response.CardsResponse
import br.com.renvavex.plataformamobc.data.models.response.HistoryResponse
import kotlin.jvm.internal.Ref
import views.WalletView

class CardsObserver(presenter: ApiPresenter, error: Ref.ObjectRef<ErrorMessage>, val wallet: WalletView) :
    AnswerObserver<CardsResponse>(presenter, error) {
    /**
     * Shows how many cards there are. A missing data block or a missing card list counts as 0.
     */
    override fun onAnswer(answer: CardsResponse) = wallet.showCards(answer.data?.cards?.size ?: 0)
}

class BalanceObserver(presenter: ApiPresenter, error: Ref.ObjectRef<ErrorMessage>, val wallet: WalletView) :
    AnswerObserver<BalanceResponse>(presenter, error) {
    /**
     * A missing data block or balance becomes 0.0, which WalletView shows as 0.00.
     */
    override fun onAnswer(answer: BalanceResponse) = wallet.showBalance(answer.data?.balance ?: 0.0)
}

class HistoryObserver(presenter: ApiPresenter, error: Ref.ObjectRef<ErrorMessage>, val wallet: WalletView) :
    AnswerObserver<HistoryResponse>(presenter, error) {
    /**
     * A null response or a null purchase list becomes an empty list, so the history text is
     * cleared.
     */
    override fun onAnswer(answer: HistoryResponse) = wallet.showHistory(answer.getResponse()?.getPurchases().orEmpty())
}

/** The wallet screen as ApiPresenter's wallet kind sees it. */
interface WalletScreen {
    fun showLoading(loading: Boolean)
    fun showError(message: ErrorMessage)
}
