/*
 * Supplies AnswerObserver subclasses for ApiPresenter calls. Each decides what a successful answer
 * does, while the base class sends flagged server errors to the presenter. Station answers go to
 * the presenter's screen, chat answers are added to the chat's list, and the payment history is
 * saved before it is displayed.
 */
package app.presenter

import android.content.Context
import br.com.renvavex.plataformamobc.data.models.Chat
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.response.MessageResponse
import br.com.renvavex.plataformamobc.data.models.response.PaymentHistoryResponse
import br.com.renvavex.plataformamobc.data.models.response.StationResponse
import br.com.renvavex.plataformamobc.ui.activities.chatbot.ChatBotActivity
import br.com.renvavex.plataformamobc.ui.activities.history.PaymentHistoryActivity
import kotlin.jvm.internal.Ref

/** The station answer goes to the screen; a failed call is shown as a failure. */
open class SubmitRequestObserver(presenter: ApiPresenter, error: Ref.ObjectRef<ErrorMessage>, val context: Context) :
    AnswerObserver<StationResponse>(presenter, error) {
    override fun onAnswer(answer: StationResponse) = presenter.showStation(answer)

    /**
     * Overrides the base onError, so a failed call reaches showFailure instead of showError.
     */
    override fun onError(e: Throwable) = presenter.showFailure(error.element)
}

/**
 * Adds nothing to SubmitRequestObserver, so chat message calls share its station handling.
 */
class ChatMessageObserver(presenter: ApiPresenter, error: Ref.ObjectRef<ErrorMessage>, context: Context) :
    SubmitRequestObserver(presenter, error, context)

/** The chat's answer is added to the chat's messages. */
class ChatOptionObserver(presenter: ApiPresenter, error: Ref.ObjectRef<ErrorMessage>, val context: Context) :
    AnswerObserver<MessageResponse>(presenter, error) {
    override fun onAnswer(answer: MessageResponse) {
        (presenter.view as BikeStationView).showLoading(false)
        val chat = context as ChatBotActivity
        // A missing data object or message field gives an empty text. The message is stamped with
        // the current time in milliseconds.
        chat.messages.add(Chat(0, 2, answer.data?.asJsonObject?.get("message")?.asString.orEmpty(), System.currentTimeMillis()))
        chat.chatAdapter.notifyDataSetChanged()
    }
}

/** The payment history is stored, then the screen shows it. */
class PaymentHistoryObserver(presenter: ApiPresenter, error: Ref.ObjectRef<ErrorMessage>, val activity: PaymentHistoryActivity) :
    AnswerObserver<PaymentHistoryResponse>(presenter, error) {
    override fun onAnswer(answer: PaymentHistoryResponse) {
        activity.showLoading(false)
        activity.preferences().paymentHistoryResponse = answer
        activity.showHistory()
    }
}
