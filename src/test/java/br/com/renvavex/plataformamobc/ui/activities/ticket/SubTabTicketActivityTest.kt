/*
 * Exercises SubTabTicketActivity against a StandInServer seeded with one user, two bike tickets,
 * one vehicle and two stations of three positions each. Setup runs MainActivity until the vehicle
 * id and stations are stored, then SpeedActivity until the tickets are stored. Tests change a
 * ticket's state on the StandInUser, reload with loadTicketsFromServer, and check which card the
 * screen shows. Actions pass through the station dialog (chooseStation) and ChooseBikeActivity
 * (choosePosition). The server's recorded ws81, ws82 and ws83 calls confirm what was sent.
 */
package br.com.renvavex.plataformamobc.ui.activities.ticket

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.adapters.TicketItemViewHolder
import app.filter.FilterMode
import br.com.renvavex.plataformamobc.ui.activities.bike.ChooseBikeActivity
import br.com.renvavex.plataformamobc.ui.activities.bike.SpeedActivity
import br.com.renvavex.plataformamobc.ui.activities.main.MainActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import preferences.AppPreferenceHelper
import standin.StandInServer
import standin.StandInTicket
import standin.StandInUser
import standin.ticketsJson
import start.Screens

@RunWith(RobolectricTestRunner::class)
class SubTabTicketActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = StandInServer().start()
    private val prefs = AppPreferenceHelper(app)
    private val user = StandInUser("u1", "user-1")
    /**
     * The same JsonObject is added to user.vehicles, so each tickets array that
     * loadTicketsFromServer writes onto it is what the server holds for the vehicle.
     */
    private val vehicle = JsonObject().apply { addProperty("id", "v1"); addProperty("plate", "BIK1E23") }

    @Before
    fun storeTickets() {
        System.setProperty("mobc.baseUrl", server.baseUrl)
        // t-1 is added first, so it is the ticket the top cards act on. t-2 is the list's second
        // row.
        server.users += user.apply { bikeTickets += StandInTicket("t-1", "Passe mensal"); bikeTickets += StandInTicket("t-2", "Passe diário"); vehicles += vehicle }
        for ((id, name) in listOf("12" to "Praça do Arsenal", "31" to "Parque da Jaqueira")) {
            // Each position's bike number is the station id, a 0 and the position number. For
            // example, station 12, position 2 gives 1202, and station 12, position 1 gives 1201;
            // the trip and reserved cards later show these values.
            val positions = (1..3).joinToString(",", "[", "]") { "{\"number\":$it,\"bikeNumber\":\"${id}0$it\"}" }
            // Both id and stationId come from the same value, with id as a string and stationId as
            // a number.
            val station = "{\"id\":\"$id\",\"stationId\":$id,\"name\":\"$name\",\"latitude\":-8.06,\"longitude\":-34.87,\"positions\":$positions}"
            server.stations += JsonParser.parseString(station).asJsonObject
        }
        // The token is the same user-1 string given to the StandInUser, so the app's requests
        // carry that user's token.
        prefs.token = "user-1"
        // The map stores the stations, the user and the vehicle.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Both the vehicle id and a non-empty station list are awaited. Waiting on only one would
        // let the tests start before the other call had been stored.
        Screens.waitFor { prefs.getVehicleId() == "v1" && prefs.getStations().isNotEmpty() }
        loadTicketsFromServer()
    }

    @After
    fun stopServer() = server.stop()

    /** The speed screen loads the vehicle's tickets (ws90: the user's tickets as they are now) and stores them. */
    private fun loadTicketsFromServer(): SpeedActivity {
        // The stored tickets are emptied first, so the wait below ends only once the fresh server
        // list has been saved, never on the previous one.
        prefs.saveTickets(ArrayList())
        // Gson's add replaces an existing tickets member, so the vehicle always carries the user's
        // tickets as they are at this call.
        vehicle.add("tickets", ticketsJson(user))
        val speed = Robolectric.buildActivity(SpeedActivity::class.java).setup().get()
        Screens.waitFor { prefs.getTickets().orEmpty().isNotEmpty() }
        // Drains every activity the speed screen started, so later nextStartedActivity reads see
        // only what the test itself triggers.
        while (shadowOf(app).nextStartedActivity != null) Unit
        return speed
    }

    private fun launch() = Robolectric.buildActivity(SubTabTicketActivity::class.java).setup().windowFocusChanged(true).get()

    /** Chooses a station in the station dialog (the first by default) and returns the screen opened for it. */
    private fun chooseStation(index: Int = 0): android.content.Intent {
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, index, index.toLong())
        var next: android.content.Intent? = null
        // The station pick is followed by background work before the next screen starts, so this
        // polls. The intent is removed when read, so it is kept in next.
        Screens.waitFor { next = shadowOf(app).nextStartedActivity; next != null }
        return next!!
    }

    @Test
    fun showsTheStoredTicketsWithTheFirstOnesState() {
        val screen = launch()
        // There is one row per stored ticket. The available card shows t-1, the first ticket, and
        // the reserved card stays hidden.
        Screens.waitFor { screen.bikeAdapter.itemCount == 2 }
        assertEquals(View.VISIBLE, screen.binding.availableCard.cardLayout.visibility)
        assertEquals("Passe mensal", screen.binding.availableCard.nameText.text.toString())
        assertEquals(View.GONE, screen.binding.reservedCard.cardLayout.visibility)

        // Scrolling and idling the main looper binds row 1, so its view holder can be found.
        screen.binding.recyclerView.scrollToPosition(1)
        shadowOf(Looper.getMainLooper()).idle()
        val row = screen.binding.recyclerView.findViewHolderForAdapterPosition(1) as TicketItemViewHolder
        assertEquals("Passe diário", row.titleTicket.text.toString())
        // The row's take asks for the station once; the user cancels it.
        row.retireButton.performClick()
        // Counting every showing dialog, rather than reading the latest one, catches a second
        // dialog opened by the same tap.
        assertEquals(1, ShadowDialog.getShownDialogs().count { it.isShowing })
        ShadowDialog.getLatestDialog().cancel()
        row.reserveButton.performClick()
        // Row 1 reserves at the second station, 31, at position 1.
        val reserving = choosePosition(chooseStation(1), "Reservar", 1)
        Screens.waitFor { reserving.isFinishing }
        // Only t-2 changes while t-1 stays AVAILABLE, which proves the row acted on its own
        // ticket.
        assertEquals(listOf("AVAILABLE", "RESERVED"), user.bikeTickets.map { it.state })
        val reservation = server.calls.last { it["ws"] == "ws82" }
        // ws82 must carry t-2's token, the reserve flag as the string true, and stationId 31.
        assertEquals(listOf("t-2", "true", "31"), listOf(reservation["ticketToken"], reservation["reserve"], reservation["stationId"]))
        // The top card's take still acts on the top card's ticket.
        screen.binding.availableCard.takeButton.performClick()
        val choice = chooseStation()
        // Choosing the station has already sent ws81 with the top ticket's token, before any
        // position is picked.
        assertEquals(user.bikeTickets[0].token, server.calls.last { it["ws"] == "ws81" }["ticketToken"])
        val taking = choosePosition(choice, "Retirar bicicleta", 2)
        // The position screen lists station 12's three positions and then the action button, in
        // layout order.
        assertEquals(listOf("Posição 1", "Posição 2", "Posição 3", "Retirar bicicleta"), Screens.texts(taking.findViewById<View>(android.R.id.content)))
        Screens.waitFor { taking.isFinishing }
        val take = server.calls.last { it["ws"] == "ws83" }
        // ws83 carries t-1, position 2, station 12 and reserve false, so it is a take and not a
        // reservation.
        assertEquals(listOf("t-1", "2", "12", "false"), listOf(take["ticketToken"], take["positionNumber"], take["stationId"], take["reserve"]))
        // Reloaded, the speed screen words the trip and the trip card shows the bike docked at position 2.
        assertEquals("Em viagem", loadTicketsFromServer().binding.tvStatus.text.toString())
        // 1202 is the bike at station 12, position 2, as built in storeTickets.
        assertEquals("1202", launch().binding.tripCard.bikeNumberText.text.toString())
    }

    /** Chooses the position on the screen the station opened and confirms it. */
    private fun choosePosition(opened: android.content.Intent, action: String, number: Int): ChooseBikeActivity {
        // opened is the intent that chooseStation returned, so the position screen gets whatever
        // the ticket screen put in it.
        val screen = Robolectric.buildActivity(ChooseBikeActivity::class.java, opened).setup().get()
        // The position label, the action button and the confirm dialog's positive button are
        // tapped in the same order a user would tap them.
        Screens.withText(screen.window.decorView, "Posição $number")!!.performClick()
        Screens.withText(screen.window.decorView, action)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return screen
    }

    @Test
    fun aPositionThatAnotherTicketHoldsIsRefused() {
        // t-2 is put on a trip at the first station, 12, at position 2, the same position the test
        // then asks for with t-1.
        user.bikeTickets[1].apply { state = "TRIP"; station = server.stations[0]; position = 2 }
        launch().binding.availableCard.takeButton.performClick()
        val screen = choosePosition(chooseStation(), "Retirar bicicleta", 2)
        // The refusal is read from the dialog's text. The position screen must stay open, and t-1
        // must get no position.
        Screens.waitFor { "A posição 2 já está com outro bilhete." in Screens.texts(ShadowDialog.getLatestDialog().window!!.decorView) }
        assertEquals(false, screen.isFinishing)
        assertEquals(null, user.bikeTickets[0].position)
    }

    @Test
    fun theRenewalSwitchChangesTheTicketOnTheServer() {
        val screen = launch()
        // A single switch tap must turn t-1's renovationMode to ON, both in the stored tickets and
        // on the server, and leave t-2 at OFF.
        screen.binding.availableCard.renovationSwitch.performClick()
        Screens.waitFor { prefs.getTickets()!![0].renovationMode == "ON" }
        assertEquals("ON", user.bikeTickets[0].renovationMode)
        assertEquals("OFF", user.bikeTickets[1].renovationMode)
    }

    @Test
    fun aTicketOnATripCanBeRemovedFromTheScreen() {
        user.bikeTickets[0].state = "TRIP"
        // The trip state must reach the stored tickets before launch, because the trip card is
        // checked right after setup.
        loadTicketsFromServer()
        val screen = launch()
        assertEquals(View.VISIBLE, screen.binding.tripCard.cardLayout.visibility)
        screen.binding.tripCard.removeButton.performClick()
        // Idling lets the remove button's confirmation dialog show before its positive button is
        // pressed.
        shadowOf(Looper.getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After removal, only Passe diário is stored, and that remaining ticket moves up to the
        // available card.
        assertEquals(listOf("Passe diário"), prefs.getTickets()!!.map { it.name })
        Screens.waitFor { screen.bikeAdapter.itemCount == 1 }
        assertEquals("Passe diário", screen.binding.availableCard.nameText.text.toString())
    }

    @Test
    fun aReservationIsMadeAndCancelled() {
        launch().binding.availableCard.reserveButton.performClick()
        val reserve = chooseStation()
        assertEquals(ChooseBikeActivity::class.java.name, reserve.component!!.className)
        // The mode travels as a Parcelable FilterMode under RESERVAR_RETIRAR_STATION_BIKE. It is
        // RESERVED here and RESERVED_CANCEL after a cancel.
        assertEquals(FilterMode.RESERVED, reserve.getParcelableExtra<FilterMode>("RESERVAR_RETIRAR_STATION_BIKE"))
        // Choosing the station already marks t-1 RESERVED at station 12 on the server, before a
        // position is picked.
        assertEquals("RESERVED", user.bikeTickets[0].state)
        assertEquals("12", user.bikeTickets[0].station!!["id"].asString)
        val reserving = choosePosition(reserve, "Reservar", 1)
        Screens.waitFor { reserving.isFinishing }

        loadTicketsFromServer()
        val screen = launch()
        // The reserved card words the station as its id, a dash and its name.
        assertEquals("12 - Praça do Arsenal", screen.binding.reservedCard.stationText.text.toString())
        // Position 1 at station 12 gives bike number 1201, following the pattern built in
        // storeTickets.
        assertEquals(listOf("1", "1201"), listOf(screen.binding.reservedCard.positionText, screen.binding.reservedCard.bikeNumberText).map { it.text.toString() })
        // With no distance settings stored, the reserved card's take leaves the reservation as it is.
        screen.binding.reservedCard.takeReservedButton.performClick()
        assertEquals("RESERVED", user.bikeTickets[0].state)
        screen.binding.reservedCard.cancelReservationButton.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming the cancel brings back the station dialog with RESERVED_CANCEL, and picking a
        // station there returns t-1 to AVAILABLE on the server.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(FilterMode.RESERVED_CANCEL, chooseStation().getParcelableExtra<FilterMode>("RESERVAR_RETIRAR_STATION_BIKE"))
        assertEquals("AVAILABLE", user.bikeTickets[0].state)
    }

    @Test
    fun aTicketNoLongerBlockedShowsOnlyItsNewCardOnTheNextResume() {
        user.bikeTickets[0].state = "BLOCKED"
        loadTicketsFromServer()
        // The controller is kept so that the same activity instance can later be taken through a
        // stop and a resume.
        val controller = Robolectric.buildActivity(SubTabTicketActivity::class.java).setup()
        val screen = controller.get()
        assertEquals(View.VISIBLE, screen.binding.blockedCard.cardLayout.visibility)
        user.bikeTickets[0].state = "AVAILABLE"
        loadTicketsFromServer()
        // A full pause, stop, restart, start and resume cycle. The resumed screen must show the
        // available card from the reloaded tickets and hide the blocked one.
        controller.pause().stop().restart().start().resume()
        Screens.waitFor { screen.binding.availableCard.cardLayout.visibility == View.VISIBLE }
        assertEquals(View.GONE, screen.binding.blockedCard.cardLayout.visibility)
    }

    @Test
    fun takingABikeStartsATripThatTheTripCardShows() {
        launch().binding.availableCard.takeButton.performClick()
        // Only a station is chosen and no position screen is used, yet t-1 is already TRIP on the
        // server.
        chooseStation()
        assertEquals("TRIP", user.bikeTickets[0].state)
        loadTicketsFromServer()
        assertEquals(View.VISIBLE, launch().binding.tripCard.cardLayout.visibility)
    }
}
