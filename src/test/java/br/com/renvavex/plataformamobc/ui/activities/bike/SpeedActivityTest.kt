package br.com.renvavex.plataformamobc.ui.activities.bike

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.view.View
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

    @After
    fun stop() = server.stop()

    private fun open(): SpeedActivity {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        AppPreferenceHelper(app).preferences.edit().putString("PREF_KEY_VEHICLE_ID", "v1").apply()
        return Robolectric.buildActivity(SpeedActivity::class.java).setup().get()
    }

    @Test
    fun locationAtFiveMetresPerSecondShowsEighteenKilometresPerHour() {
        val activity = open()
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java))
            .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { speed = 5f })
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("18.0 km/h", activity.binding.currentSpeedTV.text.toString())
    }

    @Test
    fun firstTicketStatusIsShownAndTheListOpens() {
        val ticket = JsonObject().apply {
            add("status", JsonObject().apply { addProperty("description", "Em viagem"); addProperty("detail", "Bicicleta 12"); addProperty("code", 3); addProperty("level", 2) })
        }
        server.users += StandInUser("u1", "tok-1").apply { vehicles += JsonObject().apply { addProperty("id", "v1"); add("tickets", JsonArray().apply { add(ticket) }) } }
        val activity = open()
        waitFor { activity.binding.tvStatus.text.toString() == "Em viagem" }
        assertEquals("Bicicleta 12", activity.binding.tvStatusDetail.text.toString())
        assertEquals(View.VISIBLE, activity.binding.ivLevel.visibility)

        activity.openTicketList()
        assertEquals(SubTabTicketActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
