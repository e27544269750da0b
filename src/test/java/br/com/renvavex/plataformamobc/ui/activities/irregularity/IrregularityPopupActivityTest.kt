/*
 * Robolectric tests check the irregularity popup that MainActivity opens for a user who owes
 * irregularities of 10.00 and 20.00. open seeds the user, the two irregularities, the user's
 * credits and the token, builds MainActivity, and builds the popup from the intent that
 * MainActivity starts. The tests pay with credits chosen on the payments screen, pay with a
 * default debit card, or are refused for lack of balance. The server's irregularities, credits and
 * recorded calls show the outcome of each payment.
 */
package br.com.renvavex.plataformamobc.ui.activities.irregularity

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.ListView
import br.com.renvavex.plataformamobc.ui.activities.main.MainActivity
import br.com.renvavex.plataformamobc.ui.activities.payments.PaymentsActivity
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.junit.After
import br.com.renvavex.plataformamobc.R
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import preferences.AppPreferenceHelper
import standin.StandInIrregularity
import standin.StandInServer
import standin.StandInUser
import start.Screens

@RunWith(RobolectricTestRunner::class)
class IrregularityPopupActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = StandInServer().start()

    @After
    fun stopServer() = server.stop()

    /**
     * user and prefs are shared by open and the test bodies. A fresh instance is created for each
     * test, so a card added before open is still present when open seeds the user.
     */
    private val user = StandInUser("u-1", "tok-1")
    private val prefs = AppPreferenceHelper(app)

    /** The map opens the popup for a user owing two irregularities (R$ 30,00) who holds the given credits. */
    private fun open(credits: Double): IrregularityPopupActivity {
        System.setProperty("mobc.baseUrl", server.baseUrl)
        // Credits are set before the user reaches the server: 50.0 covers the 30.00 owed, and 5.0
        // does not.
        server.users += user.apply { this.credits = credits }
        user.irregularities += StandInIrregularity("1", "ABC1D23", "Rua da Aurora", 10.0)
        user.irregularities += StandInIrregularity("2", "XYZ9K87", "Rua do Sol", 20.0)
        prefs.token = "tok-1"
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var opened: Intent? = null
        // MainActivity starts the popup by itself, so the test polls main's started intents
        // instead of building the popup directly.
        Screens.waitFor { opened = shadowOf(main).nextStartedActivity; opened != null }
        return Robolectric.buildActivity(IrregularityPopupActivity::class.java, opened).setup().windowFocusChanged(true).get()
    }

    /**
     * The !! fails the test if the latest dialog has no message view.
     */
    private fun message() = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun theMapOpensThePopupWhichListsTheVehiclesAndPayingWithTheChosenOptionClearsThem() {
        val popup = open(50.0)
        assertEquals(2, popup.binding.llVehicles.childCount)
        // The total is 10.0 + 20.0 = 30.0, formatted as "R$ 30,00".
        assertEquals("R$ 30,00", popup.binding.tvTotalValue.text.toString())

        // The payment option is chosen on the payments screen, which lists the popup's options.
        popup.binding.clPaymentOption.performClick()
        val forResult = shadowOf(popup).nextStartedActivityForResult
        val payments = Robolectric.buildActivity(PaymentsActivity::class.java, forResult.intent).setup().get()
        // The payments list is the first child of the content view. Row 1, once confirmed, is
        // expected to come back as "Créditos".
        val list = payments.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        list.performItemClick(null, 1, 0)
        val choice = ShadowDialog.getLatestDialog() as AlertDialog
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper lets the confirmation's finish run before the test checks
        // isFinishing.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(payments.isFinishing)
        shadowOf(popup).receiveResult(forResult.intent, shadowOf(payments).resultCode, shadowOf(payments).resultIntent)
        assertEquals("Créditos", popup.binding.tvOptionPayName.text.toString())

        popup.binding.btResumeRegularizeNow.performClick()
        // The wait also requires a dialog other than the payment-choice dialog, which would
        // otherwise still be the latest one when the message is read.
        Screens.waitFor { user.irregularities.isEmpty() && ShadowDialog.getLatestDialog() !== choice }
        assertEquals("Pagamento de R$ 30,00 realizado.", message())
        // 50.0 − 30.0 = 20.0 credits are left.
        assertEquals(20.0, user.credits, 0.001)
        assertNull(prefs.getUser()!!.irregularityPopup)
    }

    @Test
    fun aDefaultCardThatPrefersDebitAndPaysOnlyByDebitIsPaidByDebit() {
        // The card is seeded before open, so the popup preselects it by its label. It is the
        // default option, prefers debit and lists only debit among its card types.
        user.cards += JsonObject().apply {
            addProperty("id", "card-1"); addProperty("label", "Visa final 1234"); addProperty("defaultOption", true)
            addProperty("debitDefault", true); add("cardTypes", JsonArray().apply { add("debit") })
        }
        val popup = open(50.0)
        assertEquals("Visa final 1234", popup.binding.tvOptionPayName.text.toString())
        popup.binding.btResumeRegularizeNow.performClick()
        Screens.waitFor { server.calls.any { it["ws"] == "ws43" } }
        // The last ws43 call is expected to carry CARD as the method and debit as the type.
        assertEquals(listOf("CARD", "debit"), server.calls.last { it["ws"] == "ws43" }.let { listOf(it["paymentMethod"], it["paymentType"]) })
    }

    @Test
    fun aRefusalForBalanceShowsTheServersMessageAndKeepsThePopup() {
        // 5.0 is below the 30.00 owed, so the server refuses. The popup stays open, both
        // irregularities remain, and the button is relabelled to retry.
        val popup = open(5.0)
        popup.binding.btResumeRegularizeNow.performClick()
        Screens.waitFor { ShadowDialog.getLatestDialog() != null }
        assertEquals("Saldo insuficiente.", message())
        assertFalse(popup.isFinishing)
        assertEquals(2, user.irregularities.size)
        assertEquals(popup.getString(R.string.label_retry), popup.binding.btResumeRegularizeNow.text.toString())
    }
}
