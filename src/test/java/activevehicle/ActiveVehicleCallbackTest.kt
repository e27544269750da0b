/*
 * Robolectric tests that start MainActivity with a stored login token against a local
 * StandInServer, then check what the map fragment shows and stores. One test gives the server a
 * user with one vehicle and one station, and expects both to be stored and shown along with the
 * user's name. The other test uses a token that no user has, and expects the server's message in a
 * dialog and no stored vehicles. JUnit makes a new instance for each test, so each test starts its
 * own server and publishes that server's URL in mobc.baseUrl before any screen is built.
 */
package activevehicle

import android.view.View
import app.ui.map.MapFragment
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.Vehicle
import br.com.renvavex.plataformamobc.ui.activities.main.MainActivity
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import preferences.AppPreferenceHelper
import standin.StandInServer
import standin.StandInUser
import start.Screens.texts
import start.Screens.waitFor

@RunWith(RobolectricTestRunner::class)
class ActiveVehicleCallbackTest {
    private val server = StandInServer().start().also { System.setProperty("mobc.baseUrl", it.baseUrl) }

    @After
    fun stop() = server.stop()

    /** A logged-in start: the main screen shows the map itself. */
    private fun openMap(token: String): Pair<MainActivity, MapFragment> {
        // The token is stored before buildActivity().setup(), which takes the activity all the way
        // to resumed, so the start already sees a logged-in user.
        AppPreferenceHelper(RuntimeEnvironment.getApplication()).token = token
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return activity to activity.supportFragmentManager.findFragmentById(R.id.container) as MapFragment
    }

    @Test
    fun activeVehiclesAreStoredAndShownOnTheMap() {
        server.users += StandInUser("u1", "tok-1", JsonObject().apply { addProperty("name", "Ana"); addProperty("buttonVisible", true) }).apply {
            vehicles += JsonObject().apply { addProperty("id", "v1"); addProperty("plate", "ABC1D23"); addProperty("type", "C") }
        }
        server.stations.add(JsonObject().apply { addProperty("stationId", 4); addProperty("name", "Praça") })
        val (activity, map) = openMap("tok-1")

        // Polls until the vehicle list fills, and only then checks the stored and shown results.
        waitFor { map.cardItems.isNotEmpty() }
        assertEquals(listOf("ABC1D23"), map.cardItems.map { (it as Vehicle).plate })
        assertEquals(listOf(4), map.appPreferenceHelper.getStations().map { it.stationId })
        assertEquals(View.VISIBLE, map.binding.userButton.visibility)
        assertEquals("Ana", map.binding.userButton.text.toString())
        assertEquals(View.GONE, map.binding.loading.visibility)
        assertEquals("Ana", activity.title)
    }

    @Test
    fun serverRefusalShowsItsMessageAndStoresNothing() {
        // The token "unknown" matches no user added to the server, so the server refuses it.
        val (_, map) = openMap("unknown")
        waitFor { ShadowDialog.getLatestDialog() != null }
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("Usuário não encontrado."))
        assertEquals(emptyList<Any>(), map.appPreferenceHelper.getActiveVehicles())
    }
}
