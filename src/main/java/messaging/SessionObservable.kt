package messaging

import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.observers.DisposableSingleObserver
import splash.SessionView
import utils.ErrorMessages

/**
 * The device registration's answer: an error message from the server is shown, otherwise the
 * view goes on to send its session data.
 */
class SessionObservable(private val view: Any) : DisposableSingleObserver<JsonObject>() {
    override fun onSuccess(response: JsonObject) {
        val error = response.get("errorMessage")?.let { Gson().fromJson(it, ErrorMessage::class.java) }
        // A session renewal's listener is told how it ended
        if (view is listeners.MessageListener) {
            return if (error != null && error.isError()) view.onSessionFailure(error.message.userMessage.orEmpty())
            else view.onSessionResult(true)
        }
        if (error != null && error.isError()) {
            (view as MessageListener).showError(error)
        } else {
            (view as SessionView).submitSessionData(true)
        }
    }

    override fun onError(e: Throwable) {
        if (view is listeners.MessageListener) return view.onSessionResult(false)
        (view as SessionView).setLoading(false)
        (view as MessageListener).showError(ErrorMessages.defaultError())
    }
}
