/*
 * Opens the vehicle registration form the way a logged-in user reaches it, then checks a
 * successful registration and an offline attempt. openForm adds one vehicle type to the
 * StandInServer, stores the token and runs SplashActivity until it starts the next screen. It
 * builds MainActivity from that intent and taps the map's only card. The first test fills the form
 * and expects the server, the local vehicle list and the return to the map. The second removes the
 * network and expects an error dialog with no registration call.
 */
package app.vehicle

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.map.MapFragment
import br.com.renvavex.plataformamobc.R
import android.content.Intent
import br.com.renvavex.plataformamobc.ui.activities.splash.SplashActivity
import br.com.renvavex.plataformamobc.ui.activities.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.google.gson.JsonObject
import preferences.AppPreferenceHelper
import standin.StandInServer
import standin.StandInUser
import start.Screens.waitFor
import start.Screens.texts
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class VehicleFormFragmentTest {
    /**
     * The server starts at field initialisation and its URL goes into mobc.baseUrl before any
     * activity is built. stop() runs after each test.
     */
    private val server = StandInServer().start().also { System.setProperty("mobc.baseUrl", it.baseUrl) }

    @After
    fun stop() = server.stop()

    /**
     * The user starts with no vehicles, so the map shows a single card, which openForm taps to
     * reach the form.
     */
    private val user = StandInUser("u1", "tok-1").also { server.users += it }

    /** Opens the form as the user does: a logged-in start (the splash stores the server's vehicle types), then the map's register card. */
    private fun openForm(): MainActivity {
        // This is the only vehicle type. The test later taps "Moto" and expects its code "M" to
        // reach the server.
        server.vehicleTypes += JsonObject().apply { addProperty("id", 2); addProperty("name", "Moto"); addProperty("code", "M") }
        val app = RuntimeEnvironment.getApplication()
        AppPreferenceHelper(app).token = "tok-1"
        // retryCount is static, so it is reset here to keep an earlier test's count from changing
        // what the splash does.
        SplashActivity.retryCount = 0
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        var next: Intent? = null
        // The splash starts its next screen asynchronously. The captured intent builds
        // MainActivity, so the activity gets the same extras.
        waitFor { next = shadowOf(app).nextStartedActivity; next != null }
        val activity = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val map = activity.supportFragmentManager.findFragmentById(R.id.container) as MapFragment
        // With no vehicles, exactly one card is expected.
        waitFor { map.binding.cards.childCount == 1 }
        map.binding.cards.getChildAt(0).findViewById<android.view.View>(R.id.card).performClick()
        // The card click commits a fragment transaction, and running it now makes the form's views
        // findable on the activity.
        activity.supportFragmentManager.executePendingTransactions()
        return activity
    }

    @Test
    fun registeredVehicleReachesServerWithTheTappedTypeAndStoredListThenGoesHome() {
        val activity = openForm()
        val prefs = AppPreferenceHelper(activity)
        val types = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Idling the looper lets the RecyclerView lay out its rows before the test searches them.
        shadowOf(Looper.getMainLooper()).idle()
        (0 until types.childCount).map { types.getChildAt(it) as TextView }.first { it.text == "Moto" }.performClick()
        activity.findViewById<EditText>(R.id.editTextPlacaLetras).setText("ABC1D23")
        activity.findViewById<EditText>(R.id.editTextModel).setText("Gol")
        activity.findViewById<EditText>(R.id.editTextYear).setText("2020")
        activity.findViewById<android.view.View>(R.id.btNewVehicle).performClick()

        // A successful registration returns the container to MapFragment.
        waitFor { activity.supportFragmentManager.findFragmentById(R.id.container) is MapFragment }
        val stored = user.vehicles.last()
        // The test never types the city and state, yet the stored vehicle must carry "Recife" and
        // "Pernambuco" along with the plate and the tapped type's code.
        assertEquals(listOf("ABC1D23", "M", "Recife", "Pernambuco"), listOf("plate", "type", "city", "state").map { stored[it].asString })
        // The locally stored list must hold exactly the new plate.
        assertEquals(listOf("ABC1D23"), prefs.getVehicles().map { it.plate })
    }

    @Test
    fun offlineShowsTheConnectionErrorAndSendsNothing() {
        val activity = openForm()
        val manager = activity.getSystemService(android.net.ConnectivityManager::class.java)
        // A null active network makes the app see no connection.
        shadowOf(manager).setActiveNetworkInfo(null)
        activity.findViewById<android.view.View>(R.id.btNewVehicle).performClick()
        // The latest dialog's texts must include the no_connection string.
        assertTrue(activity.getString(R.string.no_connection) in texts(ShadowDialog.getLatestDialog().window!!.decorView))
        // No call is recorded under "ws91", so the form sent nothing.
        assertEquals(emptyList<Any>(), server.calls.filter { it["ws"] == "ws91" })
    }
}
