/*
 * Robolectric tests check DorleMexActivity, which starts an identity check through the
 * CafSdkProvider SDK. setUp registers a user on the server, links the device id to that user's
 * login, and clears CafSdkProvider.running. running is then the tests' handle on the started SDK,
 * through which they finish the check with an event. The outcomes checked are a sent check
 * reported back to SelfieActivity, session renewal, a renewal failure returned as an error result,
 * and cancellation leading to NoDocumentActivity.
 */
package br.com.renvavex.plataformamobc.ui.activities.selfie

import org.robolectric.RuntimeEnvironment
import br.com.renvavex.plataformamobc.PlataformaMobcApplication
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import documents.DocumentDetectorHolder
import io.caf.sdk.CafEvent
import io.caf.sdk.CafSdkProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import preferences.AppPreferenceHelper
import standin.StandInServer
import standin.StandInUser
import start.Screens

@RunWith(RobolectricTestRunner::class)
class DorleMexActivityTest {
    private val server = StandInServer().start()
    private val imei = "device-7"
    private val user = StandInUser("u1", "tok-1")

    @Before
    fun setUp() {
        System.setProperty("mobc.baseUrl", server.baseUrl)
        PlataformaMobcApplication.imei = imei
        server.users += user
        server.logins[imei] = user
        AppPreferenceHelper(RuntimeEnvironment.getApplication()).deviceId = imei
        // CafSdkProvider.running is not tied to an instance, so a session left by an earlier test
        // would satisfy startCheck's wait immediately unless it is cleared.
        CafSdkProvider.running = null
    }

    @After
    fun tearDown() {
        server.stop()
        // The property is cleared so later test classes do not inherit this server's URL.
        System.clearProperty("mobc.baseUrl")
    }

    private fun startCheck(): DorleMexActivity {
        val activity = Robolectric.buildActivity(DorleMexActivity::class.java).setup().get()
        Screens.waitFor { CafSdkProvider.running != null }
        return activity
    }

    @Test
    fun startsTheSdkWithTheLayoutsDocumentStepsAndTheIntroShowsTheServersAnswerTest() {
        server.devices.add(imei)
        // The three document names are expected to yield the steps CNH_FRONT, CNH_BACK and
        // PASSPORT: CNH gives two steps and XYZ gives none.
        server.selfieDocuments = listOf("CNH", "PASSPORT", "XYZ")
        val intro = Robolectric.buildActivity(SelfieActivity::class.java).setup().get()
        intro.findViewById<android.view.View>(br.com.renvavex.plataformamobc.R.id.btnStart).performClick()
        val started = shadowOf(intro).nextStartedActivityForResult
        val activity = Robolectric.buildActivity(DorleMexActivity::class.java, started.intent).setup().get()
        Screens.waitFor { CafSdkProvider.running != null }

        val sdk = CafSdkProvider.running!!
        // The SDK receives the device id as its personId.
        assertEquals(imei, sdk.personId)
        assertEquals("[CNH_FRONT, CNH_BACK, PASSPORT]", DocumentDetectorHolder.instance!!.config!!.steps.toString())

        sdk.finish(CafEvent.Success)
        Screens.waitFor { activity.isFinishing }
        // A successful check marks the user's selfieCaf status as ENVIADA on the server.
        assertEquals("ENVIADA", user.fields["selfieCaf"].asJsonObject["status"].asString)
        shadowOf(intro).receiveResult(started.intent, shadowOf(activity).resultCode, shadowOf(activity).resultIntent)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Recebemos sua verificação de identidade. Avisaremos quando ela for analisada.",
            dialog.findViewById<android.widget.TextView>(android.R.id.message).text.toString())
        dialog.dismiss()
        // Idling lets the dismiss handling run, which is expected to finish the intro screen.
        ShadowLooper.idleMainLooper()
        assertTrue(intro.isFinishing)
    }

    @Test
    fun expiredSessionIsRenewedAndTheCheckStartsTest() {
        startCheck()

        // Without the device id in server.devices, the recorded calls are ws86, then ws1, then
        // ws86 again. The check still starts and its status becomes EM_ANDAMENTO.
        assertEquals(listOf("ws86", "ws1", "ws86"), server.calls.map { it["ws"] })
        assertEquals("EM_ANDAMENTO", user.fields["selfieCaf"].asJsonObject["status"].asString)
    }

    @Test
    fun failedSessionRenewalGoesBackAsASessionErrorTest() {
        // With an empty device id, the activity finishes with an ErrorMessage carrying code 401,
        // and no SDK session is started.
        AppPreferenceHelper(RuntimeEnvironment.getApplication()).deviceId = ""
        val activity = Robolectric.buildActivity(DorleMexActivity::class.java).setup().get()
        Screens.waitFor { activity.isFinishing }

        val error = shadowOf(activity).resultIntent.getParcelableExtra<ErrorMessage>("error")!!
        assertEquals("Não foi possível recuperar a sessão." to 401, error.message.userMessage to error.message.code)
        assertEquals(null, CafSdkProvider.running)
    }

    @Test
    fun cancelledCheckShowsTheNoDocumentScreenTest() {
        server.devices.add(imei)
        val activity = startCheck()

        // A cancelled check finishes the activity and starts NoDocumentActivity, whose three texts
        // are asserted.
        CafSdkProvider.running!!.finish(CafEvent.Cancelled)
        Screens.waitFor { activity.isFinishing }

        val intent = shadowOf(activity).nextStartedActivity
        val screen = Robolectric.buildActivity(NoDocumentActivity::class.java, intent).setup().get()
        assertEquals(listOf("Sem documento", "Procure um posto de atendimento com um documento com foto.", "Entendi"),
            Screens.texts(screen.findViewById(android.R.id.content)))
    }
}
