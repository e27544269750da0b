package session2

import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.ui.activities.bike.ChooseBikeActivity
import com.google.gson.JsonObject
import irregularity.IrregularityInteractor
import irregularity.IrregularityView
import irregularityapi.IrregularityListRequest
import irregularityapi.IrregularityRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import reactive.IrregularityInteractor as Disposables
import standin.StandInIrregularity
import standin.StandInServer
import standin.StandInUser
import start.Screens

@RunWith(RobolectricTestRunner::class)
class IrregularityPresenterTest {
    private val server = StandInServer().start()

    @After
    fun stopServer() = server.stop()

    @Test
    fun listAppealAndCancelReachTheServer() {
        System.setProperty("mobc.baseUrl", server.baseUrl)
        val user = StandInUser("u-1", "token").also { server.users += it }
        user.irregularities += StandInIrregularity("1", "ABC1D23", "Rua da Aurora", 10.0)
        user.irregularities += StandInIrregularity("2", "XYZ9K87", "Rua do Sol", 20.0)
        val answers = mutableListOf<JsonObject>()
        val presenter = SessionLifecycleClient(8).apply {
            queue = Disposables(0)
            worker = IrregularityInteractor()
            context = Robolectric.buildActivity(ChooseBikeActivity::class.java).setup().get()
            view = object : IrregularityView {
                override fun onIrregularityResponse(response: JsonObject) {
                    answers += response
                }

                override fun showError(error: ErrorMessage) = throw AssertionError(error.message.userMessage)
            }
        }

        presenter.listIrregularities(IrregularityListRequest("token", "u-1"))
        Screens.waitFor { answers.size == 1 }
        assertEquals(2, answers[0]["data"].asJsonObject["irregularities"].asJsonArray.size())
        presenter.appealIrregularity(IrregularityRequest("token", "u-1", "1"))
        Screens.waitFor { answers.size == 2 }
        assertTrue(user.irregularities[0].appealed)
        presenter.cancelIrregularity(IrregularityRequest("token", "u-1", "2"))
        Screens.waitFor { answers.size == 3 }
        assertEquals(listOf("1"), user.irregularities.map { it.id })
    }
}
