/*
 * Runs MainActivity against a StandInServer holding one user and drives its menu. The menu opens
 * over the map with the user's name, and a second tap adds nothing. Three entries launch their
 * screens, and the profile entry opens ProfileActivity on its profile tab. Back then returns to
 * the map. A second test stops the server first and still expects the menu. The server URL is set
 * as the field is built, before any activity reads it.
 */
package app.menu

import android.view.View
import app.profile.ProfileFragment
import app.ui.map.MapFragment
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.ui.activities.about.AboutAppActivity
import br.com.renvavex.plataformamobc.ui.activities.main.MainActivity
import br.com.renvavex.plataformamobc.ui.activities.profile.ProfileActivity
import br.com.renvavex.plataformamobc.ui.activities.profile.TabWalletActivity
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferenceHelper
import standin.StandInServer
import standin.StandInUser
import start.Screens.texts
import start.Screens.waitFor
import start.Screens.withText

@RunWith(RobolectricTestRunner::class)
class MenuFragmentTest {
    private val server = StandInServer().start().also { System.setProperty("mobc.baseUrl", it.baseUrl) }

    @After
    fun stop() = server.stop()

    @Test
    fun theMainScreensMenuOpensEachOptionsScreenAndTheProfileTabAndGoesBack() {
        server.users += StandInUser("u1", "tok-1", JsonObject().apply { addProperty("name", "Ana") })
        val prefs = AppPreferenceHelper(RuntimeEnvironment.getApplication()).apply { token = "tok-1" }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.container) is MapFragment)
        // The map stores the user that the menu shows.
        waitFor { prefs.getUser()?.id == "u1" }

        main.findViewById<View>(R.id.btMenu).performClick()
        waitFor { texts(main).contains("Ana") }
        // A second tap while the menu shows opens no second menu.
        main.findViewById<View>(R.id.btMenu).performClick()
        main.supportFragmentManager.executePendingTransactions()
        // A single back-stack entry means only one of the two taps added one.
        assertEquals(1, main.supportFragmentManager.backStackEntryCount)
        // No entry labelled Sair is shown.
        assertEquals(false, texts(main).contains("Sair"))
        // Each click takes one started intent off the queue, so the list pairs every label with
        // the activity it launched, in order.
        val opened = listOf("Ouvidoria", "Carteira", "Termos de uso e privacidade").map {
            withText(main.window.decorView, it)!!.performClick()
            shadowOf(main).nextStartedActivity.component!!.className
        }
        assertEquals(listOf(ProfileActivity::class.java, TabWalletActivity::class.java, AboutAppActivity::class.java).map { it.name }, opened)

        main.findViewById<View>(R.id.layoutProfile).performClick()
        // The profile activity is built from the intent the menu actually started, so it gets the
        // extras the app set.
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        assertTrue(profile.supportFragmentManager.findFragmentById(R.id.container) is ProfileFragment)
        assertTrue(texts(profile).contains("Ana"))

        // Back on the main screen must leave the map in the container again.
        main.onBackPressedDispatcher.onBackPressed()
        waitFor { main.supportFragmentManager.findFragmentById(R.id.container) is MapFragment }
    }

    @Test
    fun theMenuOpensWhenTheUserCouldNotBeLoaded() {
        // With the server stopped, the user cannot be loaded, yet the menu's fixed entries must
        // still appear.
        server.stop()
        AppPreferenceHelper(RuntimeEnvironment.getApplication()).token = "tok-1"
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.btMenu).performClick()
        waitFor { texts(main).contains("Ouvidoria") }
    }
}
