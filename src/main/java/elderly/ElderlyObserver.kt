/*
 * Shows the elderly registration's server answer on its screen.
 */
package elderly

import app.presenter.AnswerObserver
import app.presenter.ApiPresenter
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.response.MessageResponse
import br.com.renvavex.plataformamobc.ui.activities.elderly.ElderlyActivity
import kotlin.jvm.internal.Ref

/** The registration's answer is shown on the elderly screen. */
class ElderlyObserver(presenter: ApiPresenter, error: Ref.ObjectRef<ErrorMessage>) :
    AnswerObserver<MessageResponse>(presenter, error) {
    override fun onAnswer(answer: MessageResponse) {
        // The presenter's interactor must be an ElderlyActivity, or this cast fails.
        val activity = presenter.interactor as ElderlyActivity
        activity.showLoading(false)
        // Loading is hidden first. Then the "message" field of the answer's data object is shown:
        // {"message":"ok"} shows "ok", and with no data or no key an empty text is shown.
        activity.showAnswer(answer.data?.asJsonObject?.get("message")?.asString.orEmpty())
    }
}
