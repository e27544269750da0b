/*
 * Passes a successful MessageResponse answer to the route screen that supplied the context.
 */
package route

import android.content.Context
import app.presenter.AnswerObserver
import app.presenter.ApiPresenter
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.response.MessageResponse
import kotlin.jvm.internal.Ref

/** The found route goes to the route screen. */
class RouteObserver(presenter: ApiPresenter, error: Ref.ObjectRef<ErrorMessage>, val context: Context) :
    AnswerObserver<MessageResponse>(presenter, error) {
    /**
     * The context must implement RouteView; any other context makes this cast throw a
     * ClassCastException.
     */
    override fun onAnswer(answer: MessageResponse) = (context as RouteView).showRoute(answer)
}

interface RouteView {
    fun showRoute(route: MessageResponse)
}
