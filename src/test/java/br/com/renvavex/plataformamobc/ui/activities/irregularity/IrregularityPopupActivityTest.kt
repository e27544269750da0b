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
import org.junit.Assert.assertEquals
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
import standin.userJson
import start.Screens

@RunWith(RobolectricTestRunner::class)
class IrregularityPopupActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = StandInServer().start()

    @After
    fun stopServer() = server.stop()

    @Test
    fun theMapOpensThePopupWhichListsTheVehiclesAndPayingWithTheChosenOptionClearsThem() {
        System.setProperty("mobc.baseUrl", server.baseUrl)
        server.irregularities += StandInIrregularity("1", "u-1", "ABC1D23", "Rua da Aurora", 10.0)
        server.irregularities += StandInIrregularity("2", "u-1", "XYZ9K87", "Rua do Sol", 20.0)
        server.creditBalances["u-1"] = 50.0
        server.users["tok-1"] = server.userJson("u-1")
        val prefs = AppPreferenceHelper(app)
        prefs.token = "tok-1"
        prefs.accountId = "u-1"

        // The map stores the user with its popup, and opens it.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var opened: Intent? = null
        Screens.waitFor { opened = shadowOf(main).nextStartedActivity; opened != null }
        val popup = Robolectric.buildActivity(IrregularityPopupActivity::class.java, opened).setup().windowFocusChanged(true).get()
        assertEquals(2, popup.binding.llVehicles.childCount)
        assertEquals("R$ 30,00", popup.binding.tvTotalValue.text.toString())

        // The payment option is chosen on the payments screen, which lists the popup's options.
        popup.binding.clPaymentOption.performClick()
        val forResult = shadowOf(popup).nextStartedActivityForResult
        val payments = Robolectric.buildActivity(PaymentsActivity::class.java, forResult.intent).setup().get()
        val list = payments.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        list.performItemClick(null, 1, 0)
        val choice = ShadowDialog.getLatestDialog() as AlertDialog
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(payments.isFinishing)
        shadowOf(popup).receiveResult(forResult.intent, shadowOf(payments).resultCode, shadowOf(payments).resultIntent)
        assertEquals("Créditos", popup.binding.tvOptionPayName.text.toString())

        popup.binding.btResumeRegularizeNow.performClick()
        Screens.waitFor { server.irregularities.isEmpty() && ShadowDialog.getLatestDialog() !== choice }
        val message = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!
        assertEquals("Pagamento de R$ 30,00 realizado.", message.text.toString())
        assertEquals(20.0, server.creditBalances["u-1"]!!, 0.001)
        assertNull(prefs.getUser()!!.irregularityPopup)
    }
}
