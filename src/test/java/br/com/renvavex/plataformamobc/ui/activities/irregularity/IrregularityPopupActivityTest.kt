package br.com.renvavex.plataformamobc.ui.activities.irregularity

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import br.com.renvavex.plataformamobc.data.models.User
import com.google.gson.Gson
import org.junit.After
import br.com.renvavex.plataformamobc.R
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

    private val user = StandInUser("u-1", "tok-1")
    private val prefs = AppPreferenceHelper(app)

    /** Opens the popup for a user owing two irregularities (R$ 30,00) who holds the given credits. */
    private fun open(credits: Double): IrregularityPopupActivity {
        System.setProperty("mobc.baseUrl", server.baseUrl)
        server.users += user.apply { this.credits = credits }
        user.irregularities += StandInIrregularity("1", "ABC1D23", "Rua da Aurora", 10.0)
        user.irregularities += StandInIrregularity("2", "XYZ9K87", "Rua do Sol", 20.0)
        prefs.saveUser(Gson().fromJson(server.userJson(user), User::class.java))
        prefs.accountId = "u-1"
        return Robolectric.buildActivity(IrregularityPopupActivity::class.java).setup().windowFocusChanged(true).get()
    }

    private fun message() = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun listsTheIrregularVehiclesAndPayingClearsThem() {
        val popup = open(50.0)
        assertEquals(2, popup.binding.llVehicles.childCount)
        assertEquals("R$ 30,00", popup.binding.tvTotalValue.text.toString())
        assertEquals("Créditos", popup.binding.tvOptionPayName.text.toString())

        popup.binding.btResumeRegularizeNow.performClick()
        Screens.waitFor { user.irregularities.isEmpty() && ShadowDialog.getLatestDialog() != null }
        assertEquals("Pagamento de R$ 30,00 realizado.", message())
        assertEquals(20.0, user.credits, 0.001)
        assertNull(prefs.getUser()!!.irregularityPopup)
    }

    @Test
    fun aRefusalForBalanceShowsTheServersMessageAndKeepsThePopup() {
        val popup = open(5.0)
        popup.binding.btResumeRegularizeNow.performClick()
        Screens.waitFor { ShadowDialog.getLatestDialog() != null }
        assertEquals("Saldo insuficiente.", message())
        assertFalse(popup.isFinishing)
        assertEquals(2, user.irregularities.size)
        assertEquals(popup.getString(R.string.label_retry), popup.binding.btResumeRegularizeNow.text.toString())
    }
}
