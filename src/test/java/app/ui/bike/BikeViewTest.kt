/*
 * Builds BikeView cards from a single-ride Ticket and from a Vehicle in use, then checks the
 * texts, callbacks and timer state that each card produces. A ButtonCallback object writes three
 * of its methods into a shared list, and the remaining methods do nothing, so a test can see which
 * card actions fired. The ticket's texts come from screen languages stored in AppPreferenceHelper
 * before the card is created. The vehicle test also reads the timer entry that the card leaves in
 * AnimationStateCache under the vehicle's plate.
 */
package app.ui.bike

import android.view.LayoutInflater
import android.view.View
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.TextView
import app.errors.AnimationStateCache
import app.ui.binding.BikeBackLayoutBinding
import app.ui.binding.BikeFrontLayoutBinding
import app.ui.map.MapFragment
import app.view.ViewBinding
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.ScreenLanguages
import br.com.renvavex.plataformamobc.data.models.Ticket
import br.com.renvavex.plataformamobc.data.models.Usage
import br.com.renvavex.plataformamobc.data.models.Vehicle
import callbacks.ButtonCallback
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import preferences.AppPreferenceHelper
import start.Screens.texts

@RunWith(RobolectricTestRunner::class)
class BikeViewTest {
    private val context = RuntimeEnvironment.getApplication()
    private val prefs = AppPreferenceHelper(context)
    /**
     * A string is added here only by viewUserSignature, doOpenModalBike and viewTicketItens.
     * Clicks that reach the other callbacks leave the list unchanged.
     */
    private val calls = mutableListOf<String>()
    private val callback = object : ButtonCallback {
        override fun viewUserSignature(subscription: String?) { calls.add("signature $subscription") }
        override fun doOpenModalBike() { calls.add("modal") }
        override fun viewTicketItens(id: String?) { calls.add("items $id") }
        override fun startTravel(v: View, front: BikeFrontLayoutBinding, back: BikeBackLayoutBinding, plate: String?) {}
        override fun stopTravel(plate: String?, front: BikeFrontLayoutBinding, back: BikeBackLayoutBinding) {}
        override fun showModalMessageDialog(plate: String?, type: Int, extra: Int) {}
        override fun viewPriceBike() {}
        override fun doCarouselAnimLimit(v: View, shown: ViewBinding, hidden: ViewBinding, plate: String?) {}
    }

    /**
     * item is Any, and BikeView picks the layout from what it is given. The parent is a new
     * FrameLayout and the MapFragment is never attached.
     */
    private fun card(item: Any) =
        BikeView(LayoutInflater.from(context), item, FrameLayout(context), callback, MapFragment(), prefs).createView()

    @Test
    fun singleRideTicketShowsTheServerTextsAndOpensTheBikeModal() {
        // The card reads the stored screen languages when it is created, so this write has to come
        // before card(). The description and the text become the card's two visible texts.
        prefs.preferences.edit().putString("PREF_KEY_SCREEN_LANGUAGES", Gson().toJson(listOf(ScreenLanguages("BIKE_CARD_AVULSO", description = "Bilhete avulso", text = "R$ 5,00")))).apply()
        // Built through Gson from JSON, so only type and active are set and every other field
        // stays at what Gson leaves.
        val view = card(Gson().fromJson("""{"type":"avulso","active":true}""", Ticket::class.java))
        assertEquals(listOf("Bilhete avulso", "R$ 5,00"), texts(view))
        view.findViewById<TextView>(R.id.descriptionTicket).performClick()
        // Exactly one recorded call is expected: tapping the description opens the bike modal and
        // nothing else.
        assertEquals(listOf("modal"), calls)
    }

    @Test
    fun bikeInUseCountsUpFromItsTime() {
        // Status 3 with 90 seconds of use puts the card in its in-use state, with the plate shown
        // in go1.
        val view = card(Vehicle(plate = "BK01", type = "B", usage = Usage(status = 3, timeInSeconds = 90)))
        assertEquals("BK01", view.findViewById<TextView>(R.id.go1).text.toString())
        // 90 seconds is 1 minute and 30 seconds, so the chronometer starts at "01:30" and counts
        // up from there.
        assertEquals("01:30", view.findViewById<Chronometer>(R.id.chronometer).text.toString())
        // 90 s × 1000 = 90_000 ms, stored under the plate "BK01". The !! makes the test fail with
        // an exception if the card stored no entry for that plate.
        assertEquals(90_000L, AnimationStateCache.vehicles["BK01"]!!.remainingMillis)
    }
}
