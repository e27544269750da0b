/*
 * Checks that both credit-card callback classes turn server answers into the same presenter calls.
 * An answer without the nested error flag is handed on as a response, and one with the flag shows
 * its user message. A timeout shows a fixed connection text. The view appends every call to one
 * shared list, so the test checks order as well as content.
 */
package app.creditcard

import app.core.ResponseView
import app.core.ViewPresenter
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.response.CreditCardResponse
import com.google.gson.Gson
import messaging.MessageListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.SocketTimeoutException
import kotlin.jvm.internal.Ref

@RunWith(RobolectricTestRunner::class)
class CreditCardResponseCallbackTest {
    /**
     * Filled by both view methods and cleared before each callback, so every pass starts again at
     * index 0.
     */
    private val shown = mutableListOf<Any>()
    private val presenter = ViewPresenter(9).apply {
        view = object : MessageListener, ResponseView {
            override fun showError(error: ErrorMessage) {
                shown.add(error.message.userMessage!!)
            }

            override fun onResponse(response: Any) {
                shown.add(response)
            }
        }
    }
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Gson builds the answer, and only the code and the nested error flag vary; the user message
     * is the same in each.
     */
    private fun answer(code: Int, error: Boolean) = Gson().fromJson(
        """{"message":{"message":{"error":$error,"message":{"code":$code,"userMessage":"Cartão recusado"}}}}""",
        CreditCardResponse::class.java,
    )

    @Test
    fun answersReachThePresenterAsResponseOrError() {
        // One holder instance is passed to both callback classes.
        val holder = Ref.ObjectRef<ErrorMessage>().apply { element = ErrorMessage() }
        for (callback in listOf(CreditCardResponseCallback(presenter, holder, context), CreditCardResponseHandler(presenter, holder, context))) {
            shown.clear()
            val accepted = answer(200, false)
            callback.onSuccess(accepted)
            callback.onSuccess(answer(200, true))
            callback.onError(SocketTimeoutException())
            // assertSame requires that the very object given to onSuccess reaches onResponse.
            assertSame(accepted, shown[0])
            assertEquals(listOf("Cartão recusado", "Erro de conexão, tente novamente."), shown.drop(1))
        }
    }
}
