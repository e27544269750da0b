/*
 * Tests SpeedActivity after the app has stored a user and a vehicle the usual way. open() grants
 * fine location, turns on the GPS provider and adds a user with the shared vehicle JSON to the
 * StandInServer. It then starts MainActivity until the vehicle id is stored, and only then builds
 * SpeedActivity. One test feeds a location with a set speed and reads the shown km/h. The other
 * gives the vehicle a ticket and checks its status, the server call and the ticket list screen.
 */
package br.com.renvavex.plataformamobc.ui.activities.bike

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.view.View
import br.com.renvavex.plataformamobc.ui.activities.main.MainActivity
import br.com.renvavex.plataformamobc.ui.activities.ticket.SubTabTicketActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferenceHelper
import standin.StandInServer
import standin.StandInUser
import start.Screens.waitFor

@RunWith(RobolectricTestRunner::class)
class SpeedActivityTest {
    private val server = StandInServer().start().also { System.setProperty("mobc.baseUrl", it.baseUrl) }
    /**
     * The JSON object is shared with the server user. A test can add fields to it, as the ticket
     * test does, before open() runs.
     */
    private val vehicle = JsonObject().apply { addProperty("id", "v1"); addProperty("plate", "BIK1E23") }

    @After
    fun stop() = server.stop()

    private fun open(): SpeedActivity {
        val app = RuntimeEnvironment.getApplication()
        // The permission and the GPS provider are set before any activity starts, so SpeedActivity
        // can receive locations.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The user and the vehicle are stored as the app stores them: by the map, from the server.
        server.users += StandInUser("u-1", "tok-1").apply { vehicles += vehicle }
        val prefs = AppPreferenceHelper(app).apply { token = "tok-1" }
        // MainActivity runs only so that its map stores the vehicle. SpeedActivity is built only
        // after the stored id is "v1".
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { prefs.getVehicleId() == "v1" }
        return Robolectric.buildActivity(SpeedActivity::class.java).setup().get()
    }

    @Test
    fun locationAtFiveMetresPerSecondShowsEighteenKilometresPerHour() {
        val activity = open()
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java))
            .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { speed = 5f })
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // 5 m/s × 3.6 = 18 km/h, shown with one decimal as "18.0 km/h".
        assertEquals("18.0 km/h", activity.binding.currentSpeedTV.text.toString())
    }

    @Test
    fun storedVehicleTicketsAreAskedForShownAndListedOnTheTicketScreen() {
        // The ticket is added before open(), so the server returns it with the vehicle.
        vehicle.add("tickets", JsonArray().apply { add(JsonObject().apply {
            addProperty("ticketId", "t1"); addProperty("name", "Passe mensal")
            add("status", JsonObject().apply { addProperty("state", "AVAILABLE"); addProperty("description", "Em viagem"); addProperty("detail", "Bicicleta 12"); addProperty("code", 3); addProperty("level", 2) })
        }) })
        val activity = open()
        // The status description appears once the ticket request has been answered, so the test
        // waits for it.
        waitFor { activity.binding.tvStatus.text.toString() == "Em viagem" }
        assertEquals("Bicicleta 12", activity.binding.tvStatusDetail.text.toString())
        // The ticket's status has a level, and ivLevel must be visible.
        assertEquals(View.VISIBLE, activity.binding.ivLevel.visibility)

        // The last "ws90" call must have carried user "u-1" and vehicle "v1".
        assertEquals(listOf("u-1", "v1"), server.calls.last { it["ws"] == "ws90" }.let { listOf(it["userId"], it["vehicleId"]) })

        // openTicketList starts SubTabTicketActivity, and its intent is used to build that screen.
        activity.openTicketList()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SubTabTicketActivity::class.java.name, next.component!!.className)
        val tickets = Robolectric.buildActivity(SubTabTicketActivity::class.java, next).setup().get()
        // The ticket screen loads its list asynchronously, so the test waits for the single ticket
        // before reading its name.
        waitFor { tickets.bikeAdapter.itemCount == 1 }
        assertEquals("Passe mensal", tickets.binding.availableCard.nameText.text.toString())
    }
}
