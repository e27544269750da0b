package app.presenter

import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import helpers.WsAnswer
import io.reactivex.observers.DisposableSingleObserver
import kotlin.jvm.internal.Ref

/**
 * An ApiPresenter call's answer: the server's error goes to the presenter's showError, a failed
 * call shows the request's default error, and any other answer goes to onAnswer.
 */
abstract class AnswerObserver<T : WsAnswer>(
    val presenter: ApiPresenter,
    val error: Ref.ObjectRef<ErrorMessage>
) : DisposableSingleObserver<T>() {

    override fun onSuccess(answer: T) {
        val message = answer.errorMessage
        if (message != null && message.isError()) presenter.showError(message) else onAnswer(answer)
    }

    override fun onError(e: Throwable) = presenter.showError(error.element)

    abstract fun onAnswer(answer: T)
}
