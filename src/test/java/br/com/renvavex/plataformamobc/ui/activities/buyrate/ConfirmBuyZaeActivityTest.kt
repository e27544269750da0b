package br.com.renvavex.plataformamobc.ui.activities.buyrate

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import br.com.renvavex.plataformamobc.PlataformaMobcApplication
import com.google.gson.JsonObject
import br.com.renvavex.plataformamobc.data.models.Usage
import br.com.renvavex.plataformamobc.data.models.User
import br.com.renvavex.plataformamobc.data.models.Vehicle
import br.com.renvavex.plataformamobc.ui.activities.billet.BarcodeActivity
import br.com.renvavex.plataformamobc.ui.activities.pix.PixActivity
import org.junit.After
import org.junit.Assert.assertEquals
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
import standin.ParkingVehicle
import standin.StandInServer
import start.Screens.texts
import start.Screens.waitFor

@RunWith(RobolectricTestRunner::class)
class ConfirmBuyZaeActivityTest {
    private val server = StandInServer().start()
    private val prefs by lazy { AppPreferenceHelper(RuntimeEnvironment.getApplication()) }

    @Before
    fun setUp() {
        System.setProperty("mobc.baseUrl", server.baseUrl)
        server.parkingRates["r1"] = ParkingRate("r1", "60", "C", "1 hora", 60, 2.5)
        server.parkingVehicles["v1"] = ParkingVehicle("v1", "u1", "ABC1D23", "C")
        server.creditBalances["u1"] = 10.0
        prefs.saveUser(User(id = "u1"))
        prefs.token = "token-u1"
        ConfirmBuyZaeActivity.resetStaticState()
    }

    @After
    fun tearDown() = server.stop()

    /** Opens the purchase for the user's vehicle and waits for the rates. */
    private fun open(): ConfirmBuyZaeActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), ConfirmBuyZaeActivity::class.java)
            .putExtra("EXTRA_VEHICLE", Vehicle("v1", "ABC1D23", "C", Usage()))
        val screen = Robolectric.buildActivity(ConfirmBuyZaeActivity::class.java, intent).setup().windowFocusChanged(true).get()
        waitFor { prefs.getRates() != null }
        return screen
    }

    /** Taps the option, picks the item at position on the screen it opens, and brings the answer back. */
    private fun choose(screen: ConfirmBuyZaeActivity, option: View, position: Int) {
        option.performClick()
        val started = shadowOf(screen).nextStartedActivityForResult
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(started.intent.component!!.className) as Class<Activity>
        val picker = Robolectric.buildActivity(type, started.intent).setup().get()
        val list = picker.findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0) as ListView }
        list.performItemClick(null, position, 0)
        shadowOf(screen).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    /** Buys the rate with the payment at position and returns the texts of the screen it opens. */
    private fun payAndOpen(payment: Int, expected: Class<out Activity>): List<String> {
        val screen = open()
        choose(screen, screen.binding.clOptionRate, 0)
        choose(screen, screen.binding.clOptionPay, payment)
        screen.binding.btBuyZae.performClick()
        waitFor { shadowOf(screen).peekNextStartedActivity()?.component?.className == expected.name }
        return texts(Robolectric.buildActivity(expected, shadowOf(screen).nextStartedActivity).setup().get())
    }

    @Test
    fun creditsActivateParkingForTheChosenRate() {
        val screen = open()
        choose(screen, screen.binding.clOptionRate, 0)
        choose(screen, screen.binding.clOptionPay, 0)
        screen.binding.btBuyZae.performClick()
        waitFor { screen.isFinishing }
        assertEquals(7.5, server.creditBalances["u1"]!!, 0.001)
        assertTrue(prefs.getVehicles().single().usage!!.endTime!!.toLong() > System.currentTimeMillis())
    }

    @Test
    fun aSavedCardChosenInThePickerPaysTheParking() {
        server.cards[PlataformaMobcApplication.imei] = listOf(JsonObject().apply { addProperty("id", "card-1"); addProperty("label", "Visa final 1234"); addProperty("imageUrl", "") })
        val screen = open()
        choose(screen, screen.binding.clOptionRate, 0)
        screen.binding.clOptionPay.performClick()
        val started = shadowOf(screen).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(FormPaymentMethodActivity::class.java, started.intent).setup().get()
        waitFor { picker.list.adapter.count == 6 }
        picker.list.performItemClick(null, 5, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        shadowOf(screen).receiveResult(started.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        screen.binding.btBuyZae.performClick()
        waitFor { screen.isFinishing }
        assertEquals(listOf("C", "card-1"), server.calls.last { it["ws"] == "ws10" }.let { listOf(it["paymentCode"], it["cardId"]) })
    }

    @Test
    fun shortBalanceShowsTheServersRefusal() {
        server.creditBalances["u1"] = 1.0
        val screen = open()
        choose(screen, screen.binding.clOptionRate, 0)
        choose(screen, screen.binding.clOptionPay, 0)
        screen.binding.btBuyZae.performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text
        assertEquals("Saldo insuficiente para esta tarifa.", message.toString())
        assertEquals(1.0, server.creditBalances["u1"]!!, 0.001)
    }

    @Test
    fun confirmingWithoutPaymentFlagsThePaymentOption() {
        val screen = open()
        assertTrue(screen.binding.btBuyZae.isEnabled && screen.binding.clOptionPay.background == null)
        screen.binding.btBuyZae.performClick()
        assertTrue(screen.binding.clOptionPay.background is ColorDrawable)
        assertTrue(server.calls.none { it["ws"] == "ws10" })
    }

    @Test
    fun pixOpensTheServersCharge() {
        assertTrue("00020126pix.standin/1\nR$ 2,50" in payAndOpen(1, PixActivity::class.java))
    }

    @Test
    fun boletoOpensTheServersBarcode() {
        assertTrue(payAndOpen(2, BarcodeActivity::class.java).any { it.startsWith("23790000000000001\n") })
    }
}
