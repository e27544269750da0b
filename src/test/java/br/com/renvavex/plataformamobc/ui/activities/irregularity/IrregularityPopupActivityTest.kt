package br.com.renvavex.plataformamobc.ui.activities.irregularity

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import br.com.renvavex.plataformamobc.data.models.User
import com.google.gson.Gson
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
    fun listsTheIrregularVehiclesAndPayingClearsThem() {
        System.setProperty("mobc.baseUrl", server.baseUrl)
        server.irregularities += StandInIrregularity("1", "u-1", "ABC1D23", "Rua da Aurora", 10.0)
        server.irregularities += StandInIrregularity("2", "u-1", "XYZ9K87", "Rua do Sol", 20.0)
        server.creditBalances["u-1"] = 50.0
        val prefs = AppPreferenceHelper(app)
        prefs.saveUser(Gson().fromJson(server.userJson("u-1"), User::class.java))
        prefs.accountId = "u-1"

        val popup = Robolectric.buildActivity(IrregularityPopupActivity::class.java).setup().windowFocusChanged(true).get()
        assertEquals(2, popup.binding.llVehicles.childCount)
        assertEquals("R$ 30,00", popup.binding.tvTotalValue.text.toString())
        assertEquals("Créditos", popup.binding.tvOptionPayName.text.toString())

        popup.binding.btResumeRegularizeNow.performClick()
        Screens.waitFor { server.irregularities.isEmpty() && ShadowDialog.getLatestDialog() != null }
        val message = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!
        assertEquals("Pagamento de R$ 30,00 realizado.", message.text.toString())
        assertEquals(20.0, server.creditBalances["u-1"]!!, 0.001)
        assertNull(prefs.getUser()!!.irregularityPopup)
    }
}
