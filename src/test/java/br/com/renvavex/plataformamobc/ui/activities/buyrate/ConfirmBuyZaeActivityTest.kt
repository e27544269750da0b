/*
 * Tests the parking purchase screen against a StandInServer that holds one user, one car, one rate
 * and a login for the app's imei. open() starts MainActivity and taps the car's card. It builds
 * ConfirmBuyZaeActivity from the intent that click starts, gives it window focus and waits until
 * the rates are stored. choose picks an option by position, and payAndOpen chooses the first rate
 * and a payment, confirms, and builds the screen that confirming starts. The tests cover a saved
 * card, a short balance, confirming without a payment, leaving by the toolbar back, PIX and
 * boleto. For the card and PIX tests, the parking starts only after the server is paid.
 */
package br.com.renvavex.plataformamobc.ui.activities.buyrate

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.ListView
import android.widget.TextView
import br.com.renvavex.plataformamobc.R
import androidx.appcompat.app.AlertDialog
import br.com.renvavex.plataformamobc.PlataformaMobcApplication
import app.ui.map.MapFragment
import br.com.renvavex.plataformamobc.ui.activities.main.MainActivity
import br.com.renvavex.plataformamobc.ui.activities.billet.BarcodeActivity
import br.com.renvavex.plataformamobc.ui.activities.pix.PixActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import preferences.AppPreferenceHelper
import standin.ParkingRate
import standin.StandInServer
import standin.StandInUser
import com.google.gson.JsonObject
import start.Screens.choose
import start.Screens.texts
import start.Screens.waitFor
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ConfirmBuyZaeActivityTest {
    /**
     * The server starts at field initialisation, and setUp points mobc.baseUrl at it before any
     * activity is built.
     */
    private val server = StandInServer().start()
    /**
     * The user owns one car, "ABC1D23" of type "C", so the map shows exactly one card.
     */
    private val user = StandInUser("u1", "token-u1").apply { vehicles += JsonObject().apply { addProperty("id", "v1"); addProperty("plate", "ABC1D23"); addProperty("type", "C") } }
    /**
     * Created on first use and shared by setUp and open().
     */
    private val prefs by lazy { AppPreferenceHelper(RuntimeEnvironment.getApplication()) }

    @Before
    fun setUp() {
        System.setProperty("mobc.baseUrl", server.baseUrl)
        // One rate for type "C": "1 hora", 60, priced 2.5, which the PIX test expects as "R$
        // 2,50".
        server.parkingRates["r1"] = ParkingRate("r1", "60", "C", "1 hora", 60, 2.5)
        // 10.0 in credits covers the 2.5 rate. The short-balance test lowers it to 1.0.
        server.users += user.apply { credits = 10.0 }
        // The login is keyed by the application's imei and resolves to this user.
        server.logins[PlataformaMobcApplication.imei] = user
        prefs.token = "token-u1"
        // Clears the screen's static state, so the choices made in one test don't carry into the
        // next.
        ConfirmBuyZaeActivity.resetStaticState()
    }

    @After
    fun tearDown() = server.stop()

    /** Opens the purchase as the user does, from the vehicle's card on the map, and waits for the rates. */
    private fun open(): ConfirmBuyZaeActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val map = main.supportFragmentManager.findFragmentById(R.id.container) as MapFragment
        waitFor { map.binding.cards.childCount == 1 }
        // The card's container click starts the purchase, and the intent is taken from the shadow.
        map.binding.cards.getChildAt(0).findViewById<View>(R.id.container).performClick()
        val intent = shadowOf(main).nextStartedActivity
        // windowFocusChanged(true) gives the screen window focus, as it would have on a device.
        val screen = Robolectric.buildActivity(ConfirmBuyZaeActivity::class.java, intent).setup().windowFocusChanged(true).get()
        // The test waits until the rates are stored in preferences, since the rate option reads
        // from them.
        waitFor { prefs.getRates() != null }
        return screen
    }

    /**
     * payAndOpen sets this, so a test can inspect the purchase screen after returning from the
     * opened one.
     */
    private lateinit var screen: ConfirmBuyZaeActivity

    /** Buys the rate with the payment at position and returns the texts of the screen it opens. */
    private fun payAndOpen(payment: Int, expected: Class<out Activity>): List<String> {
        screen = open()
        // Position 0 is the only rate, "r1".
        choose(screen, screen.binding.clOptionRate, 0)
        choose(screen, screen.binding.clOptionPay, payment)
        screen.binding.btBuyZae.performClick()
        // peek leaves the intent queued, so the next line can still take it with
        // nextStartedActivity.
        waitFor { shadowOf(screen).peekNextStartedActivity()?.component?.className == expected.name }
        // Builds the started screen from that intent and returns all its texts.
        return texts(Robolectric.buildActivity(expected, shadowOf(screen).nextStartedActivity).setup().get())
    }

    @Test
    fun aSavedCardChosenInThePickerPaysTheParking() {
        // A saved card that the server lists for the user, with an empty image URL.
        user.cards += JsonObject().apply { addProperty("id", "card-1"); addProperty("label", "Visa final 1234"); addProperty("imageUrl", "") }
        val screen = open()
        choose(screen, screen.binding.clOptionRate, 0)
        screen.binding.clOptionPay.performClick()
        // The payment option starts its picker for a result, and that request is taken here.
        val started = shadowOf(screen).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(FormPaymentMethodActivity::class.java, started.intent).setup().get()
        // The picker fills its list asynchronously, and the test waits for six entries.
        waitFor { picker.list.adapter.count == 6 }
        // Clicks the entry at position 5, then the first row of the dialog it opens.
        picker.list.performItemClick(null, 5, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        // Hands the picker's result code and intent back to the purchase screen as its result.
        shadowOf(screen).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        screen.binding.btBuyZae.performClick()
        // Confirming the card payment finishes the purchase screen.
        waitFor { screen.isFinishing }
        // The last "ws10" call must carry payment code "C" and the card's id.
        assertEquals(listOf("C", "card-1"), server.calls.last { it["ws"] == "ws10" }.let { listOf(it["paymentCode"], it["cardId"]) })
        // A card charge is billing: the parking starts only once it is paid.
        assertNull(user.vehicles.single()["usage"])
        // Paying the single purchase on the server is what gives the car a usage with an end time
        // in the future.
        server.pay(server.purchases.single().id)
        assertTrue(user.vehicles.single()["usage"].asJsonObject["endTime"].asLong > System.currentTimeMillis())
    }

    @Test
    fun shortBalanceShowsTheServersRefusal() {
        // 1.0 in credits is less than the 2.5 rate.
        user.credits = 1.0
        val screen = open()
        choose(screen, screen.binding.clOptionRate, 0)
        choose(screen, screen.binding.clOptionPay, 0)
        screen.binding.btBuyZae.performClick()
        // The refusal arrives asynchronously, so the test waits for a dialog to show.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text
        assertEquals("Saldo insuficiente para esta tarifa.", message.toString())
        // The balance stays at 1.0 within 0.001, so nothing was charged.
        assertEquals(1.0, user.credits, 0.001)
    }

    @Test
    fun confirmingWithoutPaymentFlagsThePaymentOption() {
        val screen = open()
        choose(screen, screen.binding.clOptionRate, 0)
        // The colours the payment option takes on while it flashes.
        val seen = mutableListOf<Int>()
        // A ColorDrawable that records each colour it is given, so the test can see every step of
        // the flash.
        screen.binding.clOptionPay.background = object : ColorDrawable() {
            override fun setColor(color: Int) { seen += color; super.setColor(color) }
        }
        screen.binding.btBuyZae.performClick()
        // 101 steps of 16 ms run about 1.6 s of looper time, enough for the flash to pass through
        // error_red.
        for (i in 0..100) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        assertTrue(screen.getColor(R.color.error_red) in seen)
        // The rate option was chosen, so its background is left null and only the payment option
        // flashes.
        assertNull(screen.binding.clOptionRate.background)
        // Nothing is sent to "ws10" while no payment is chosen.
        assertTrue(server.calls.none { it["ws"] == "ws10" })
    }

    @Test
    fun leavingByTheToolbarsBackStartsTheNextPurchaseWithoutTheChoices() {
        val first = open()
        // These texts are read before anything is chosen, as the reference for the next purchase.
        val unchosen = listOf(first.binding.tvOptionPayTitle, first.binding.tvPrice).map { it.text.toString() }
        choose(first, first.binding.clOptionRate, 0)
        choose(first, first.binding.clOptionPay, 0)
        first.binding.ibBack.performClick()
        // The second purchase must show the same payment title and price as an unchosen screen.
        val next = open()
        assertEquals(unchosen, listOf(next.binding.tvOptionPayTitle, next.binding.tvPrice).map { it.text.toString() })
    }

    @Test
    fun pixOpensTheServersChargeWhichParksOnlyOncePaid() {
        // Payment position 1 leads to PixActivity.
        val texts = payAndOpen(1, PixActivity::class.java)
        // The PIX code and "R$ 2,50" appear together as one text, separated by a newline.
        assertTrue(server.purchases.single().pixCode + "\nR$ 2,50" in texts)
        // The parking has not started while the PIX charge is unpaid.
        assertNull(user.vehicles[0]["usage"])
        // Pays the purchase by the id "1", after which the car's usage has an end time in the
        // future.
        server.pay("1")
        assertTrue(user.vehicles[0]["usage"].asJsonObject["endTime"].asLong > System.currentTimeMillis())
        // Back from the PIX screen, the purchase screen takes touches and its button again.
        assertEquals(0, screen.window.attributes.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        assertTrue(screen.binding.btBuyZae.isEnabled)
    }

    @Test
    fun boletoOpensTheServersBarcode() {
        // Payment position 2 leads to BarcodeActivity, and one of its texts must start with that
        // digit line followed by a newline.
        assertTrue(payAndOpen(2, BarcodeActivity::class.java).any { it.startsWith("23790000000000001\n") })
    }
}
