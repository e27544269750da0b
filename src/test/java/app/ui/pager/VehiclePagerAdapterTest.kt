/*
 * Runs the map's vehicle cards against a StandInServer whose user owns vehicles built here as
 * JSON. vehicle() adds a car to that user, and for parked cars it adds an end time one hour ahead.
 * openMap stores the user's token, starts MainActivity and waits until every card item has a view.
 * page() finds a card by the plate among its texts. The tests cover the countdown timer, the
 * purchase started from an irregular car, a reminder scheduled and cancelled through WorkManager,
 * renewal, the street view position and ending a parking.
 */
package app.ui.pager

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.ui.map.MapFragment
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.ui.activities.buyrate.ConfirmBuyZaeActivity
import br.com.renvavex.plataformamobc.ui.activities.main.MainActivity
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import preferences.AppPreferenceHelper
import standin.StandInIrregularity
import standin.StandInServer
import standin.StandInUser
import start.Screens.texts
import start.Screens.waitFor
import java.time.Duration
import enuns.ParkingTypeEnum
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VehiclePagerAdapterTest {
    /**
     * The server starts when the field is initialised, and its base URL goes into the mobc.baseUrl
     * property before any activity is built. stop() shuts it down after each test.
     */
    private val server = StandInServer().start().also { System.setProperty("mobc.baseUrl", it.baseUrl) }

    @After
    fun stop() = server.stop()

    /**
     * The user's token "tok-1" is the one openMap stores, so the app's requests are answered with
     * this user's vehicles and irregularities.
     */
    private val user = StandInUser("u1", "tok-1", JsonObject().apply { addProperty("name", "Ana") }).also { server.users += it }

    /** A vehicle of the user, parked for an hour more when parked. */
    private fun vehicle(plate: String, parked: Boolean, usage: JsonObject = JsonObject()) {
        // 3_600_000 ms is one hour. An unparked vehicle still gets a usage object, but it has no
        // endTime.
        if (parked) usage.addProperty("endTime", System.currentTimeMillis() + 3_600_000)
        // The plate doubles as the id, so each vehicle is unique only by its plate.
        user.vehicles += JsonObject().apply { addProperty("id", plate); addProperty("plate", plate); addProperty("type", "C"); add("usage", usage) }
    }

    private fun openMap(): Pair<MainActivity, MapFragment> {
        // The token must be stored before MainActivity is built, because the map loads the
        // vehicles when it starts.
        AppPreferenceHelper(RuntimeEnvironment.getApplication()).token = "tok-1"
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val map = activity.supportFragmentManager.findFragmentById(R.id.container) as MapFragment
        // The test waits until every card item has a laid-out view and at least one exists, so
        // page() can search all the cards.
        waitFor { map.binding.cards.childCount == map.cardItems.size && map.cardItems.isNotEmpty() }
        return activity to map
    }

    private fun page(map: MapFragment, plate: String): View =
        (0 until map.binding.cards.childCount).map { map.binding.cards.getChildAt(it) }.first { plate in texts(it) }

    @Test
    fun parkedVehicleCountsDownAndIrregularOneOpensThePurchase() {
        vehicle("ABC1D23", true)
        vehicle("IRR1A23", false)
        user.irregularities += StandInIrregularity("1", "IRR1A23", "Rua da Aurora", 10.0)
        val (activity, map) = openMap()

        // The parked card shows only the buttons that act.
        assertEquals(View.GONE, page(map, "ABC1D23").findViewById<View>(R.id.secondaryButton).visibility)
        val timer = page(map, "ABC1D23").findViewById<TextView>(R.id.timerText)
        // Turns an "h:m:s" text into seconds, for example "00:59:59" gives 0 + 59×60 + 59 = 3599.
        // The destructuring needs at least three parts.
        val seconds = { timer.text.split(":").map { it.toInt() }.let { (h, m, s) -> h * 3600 + m * 60 + s } }
        val before = seconds()
        // Some time passes between parking and reading, so any value from 3590 to 3600 is
        // accepted. The message shows the actual text if the check fails.
        assertTrue(timer.text.toString(), before in 3590..3600)
        // Advancing the main looper's clock by one second must make the timer drop by exactly one
        // second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(before - 1, seconds())

        // On the irregular car, the view with id container is a TextView that shows
        // card_regularize. Clicking it must start ConfirmBuyZaeActivity.
        page(map, "IRR1A23").findViewById<TextView>(R.id.container).apply { assertEquals(activity.getString(R.string.card_regularize), text) }.performClick()
        assertEquals(ConfirmBuyZaeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun reminderSetOnTheCardIsScheduledAndTurningItOffCancelsIt() {
        vehicle("ABC1D23", true)
        val (activity, map) = openMap()
        val card = page(map, "ABC1D23")
        // The reminder button is on the back of the card, so the card is flipped first.
        card.findViewById<View>(R.id.flipButton).performClick()
        assertEquals(View.VISIBLE, card.findViewById<View>(R.id.layoutActiveCarBack).visibility)
        val reminder = card.findViewById<TextView>(R.id.reminderButton)
        // Each call opens the reminder sheet again, checks one radio option, optionally types the
        // minutes and applies the sheet.
        fun sheet(option: Int, minutes: String?) {
            reminder.performClick()
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<RadioButton>(option).isChecked = true
            minutes?.let { dialog.findViewById<EditText>(R.id.etNewPreferenceAlarmReminderValue).setText(it) }
            dialog.findViewById<View>(R.id.tvApplyAlarmReminder).performClick()
        }
        // Reads the states of all work tagged with the plate, so a second scheduled job would show
        // up as a second element.
        val work = { WorkManager.getInstance(activity).getWorkInfosByTag("ABC1D23").get().map { it.state } }

        // A 5-minute reminder must give exactly one enqueued job.
        sheet(R.id.rbAlarmReminder, "5")
        waitFor { work() == listOf(WorkInfo.State.ENQUEUED) }
        // Opened again, the sheet offers to update or turn off the saved reminder.
        sheet(R.id.rbUpdateAlarmReminderOff, null)
        // Turning the reminder off must cancel that same job rather than add a new one, so the
        // list still has one element.
        waitFor { work() == listOf(WorkInfo.State.CANCELLED) }
        // After turning it off, the button text is turn_off followed by a space and reminder.
        assertEquals(activity.getString(R.string.turn_off) + " " + activity.getString(R.string.reminder), reminder.text.toString())
    }

    @Test
    fun renewingOpensThePurchaseAsARenewalStreetViewOpensAtTheVehicleAndDeactivatingEndsTheParking() {
        // Both cars are parked at the same coordinates. Only the second has isActivated set to
        // true.
        for ((plate, activated) in listOf("ABC1D23" to false, "DEF4G56" to true)) vehicle(plate, true, JsonObject().apply {
            addProperty("isActivated", activated); addProperty("latitude", -8.05); addProperty("longitude", -34.9)
        })
        val (activity, map) = openMap()
        val card = page(map, "ABC1D23")
        // The primary button on the car that is not activated starts ConfirmBuyZaeActivity, with
        // RENOVAR in EXTRA_PARKING_TYPE_ENUM.
        card.findViewById<View>(R.id.primaryButton).performClick()
        val renewal = shadowOf(activity).nextStartedActivity
        assertEquals(ConfirmBuyZaeActivity::class.java.name, renewal.component!!.className)
        assertEquals(ParkingTypeEnum.RENOVAR, renewal.getParcelableExtra<ParkingTypeEnum>("EXTRA_PARKING_TYPE_ENUM"))

        card.findViewById<View>(R.id.flipButton).performClick()
        // The preferences button on the card's back starts an activity whose "latlng" extra must
        // equal the usage coordinates, -8.05 and -34.9.
        card.findViewById<View>(R.id.preferences).performClick()
        val street = shadowOf(activity).nextStartedActivity
        val position = street.getParcelableExtra<com.google.android.gms.maps.model.LatLng>("latlng")!!
        assertEquals(listOf(-8.05, -34.9), listOf(position.latitude, position.longitude))

        // The primary button on the activated car ends the parking. The server drops that
        // vehicle's usage, both cards remain, and this card has no timerText any more.
        page(map, "DEF4G56").findViewById<View>(R.id.primaryButton).performClick()
        waitFor { user.vehicles[1]["usage"] == null && map.binding.cards.childCount == 2 && page(map, "DEF4G56").findViewById<View>(R.id.timerText) == null }
    }
}
