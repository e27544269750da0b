/*
 * Wraps a plain ErrorMessage in a Ref for the base observer and passes a bought subscription's
 * answer straight to the presenter's onSubscriptionBought.
 */
package buypass

import app.presenter.AnswerObserver
import app.presenter.ApiPresenter
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.response.BuySubscriptionResponse
import kotlin.jvm.internal.Ref

class BuyPassObserver(presenter: ApiPresenter, error: ErrorMessage) :
    AnswerObserver<BuySubscriptionResponse>(presenter, Ref.ObjectRef<ErrorMessage>().apply { element = error }) {
    override fun onAnswer(answer: BuySubscriptionResponse) = presenter.onSubscriptionBought(answer)
}
