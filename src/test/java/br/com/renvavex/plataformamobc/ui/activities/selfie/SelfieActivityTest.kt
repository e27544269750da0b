/*
 * Robolectric tests check SelfieActivity, the entry screen of the identity check. storeUser seeds
 * a user whose selfieCaf layout holds four texts and builds MainActivity so that the user is
 * stored in preferences. Each test then builds SelfieActivity itself. The tests check the texts it
 * shows, the start of DorleMexActivity for a result, the two presenter layouts, and the return to
 * MainActivity after sign-up.
 */
package br.com.renvavex.plataformamobc.ui.activities.selfie

import android.content.Intent
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import app.errors.AnimationStateCache
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.ui.activities.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import com.google.gson.JsonParser
import standin.StandInServer
import standin.StandInUser
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferenceHelper
import start.Screens

/** Nothing in this build opens the identity check screen (the menu's option 10 is not listed, the sign-up opens it only for selfie flavors): the tests open it. */
@RunWith(RobolectricTestRunner::class)
class SelfieActivityTest {

    /**
     * The base URL is set at construction, before storeUser builds MainActivity.
     */
    private val server = StandInServer().start().also { System.setProperty("mobc.baseUrl", it.baseUrl) }

    /** The user's identity check texts come from the server; the map stores the user. */
    @Before
    fun storeUser() {
        // These four values are the texts the first test expects to see, in this order, on
        // SelfieActivity.
        val layout = """{"title":"Verifique sua identidade","description":"Tire uma foto do documento","buttonLabel":"Começar","buttonText":"Fazer depois"}"""
        server.users += StandInUser("u1", "tok-1", JsonParser.parseString("""{"selfieCaf":{"enabled":true,"layoutCaf":{"layout":$layout}}}""").asJsonObject)
        val prefs = AppPreferenceHelper(RuntimeEnvironment.getApplication()).apply { token = "tok-1" }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // SelfieActivity is built only after the layout has been stored, so the texts it reads are
        // already present.
        Screens.waitFor { prefs.getUser()?.selfieCaf?.layoutCaf != null }
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun showsTheUsersSelfieTextsAndAcceptOpensTheCheckTest() {
        val activity = Robolectric.buildActivity(SelfieActivity::class.java).setup().get()

        assertEquals(listOf("Verifique sua identidade", "Tire uma foto do documento", "Começar", "Fazer depois"),
            Screens.texts(activity.findViewById(android.R.id.content)))
        activity.findViewById<TextView>(R.id.btnStart).performClick()

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(DorleMexActivity::class.java.name, started.intent.component!!.className)
        // The check is started for a result with request code 112, which the test pins.
        assertEquals(112, started.requestCode)
    }

    @Test
    fun theIdentityChecksTabbedAndCardLayoutsInflateTest() {
        val inflater = Robolectric.buildActivity(SelfieActivity::class.java).setup().get().layoutInflater
        // presenter.SelfieFragmentPresenter is named with its full package. The test checks only
        // the kind value that each inflate call returns.
        assertEquals(11, presenter.SelfieFragmentPresenter.inflateTabbed(inflater, null).kind)
        assertEquals(13, presenter.SelfieFragmentPresenter.inflateWithCard(inflater, null).kind)
    }

    @Test
    fun laterAfterSignUpGoesToTheMainScreenTest() {
        // With the sign-up extra set, a click on txtErrorMessage is expected to open MainActivity
        // and finish this screen.
        val intent = Intent(RuntimeEnvironment.getApplication(), SelfieActivity::class.java)
            .putExtra(AnimationStateCache.EXTRA_FROM_SIGN_UP, true)
        val activity = Robolectric.buildActivity(SelfieActivity::class.java, intent).setup().get()

        activity.findViewById<TextView>(R.id.txtErrorMessage).performClick()

        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
