package app.ui.documents

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.BikeStation
import br.com.renvavex.plataformamobc.data.models.Rate
import br.com.renvavex.plataformamobc.data.models.Rates
import br.com.renvavex.plataformamobc.data.models.User
import br.com.renvavex.plataformamobc.ui.activities.about.AboutAppActivity
import br.com.renvavex.plataformamobc.ui.activities.buycredits.BuyCreditsActivity
import br.com.renvavex.plataformamobc.ui.activities.buyrate.ZaeRateActivity
import br.com.renvavex.plataformamobc.ui.activities.main.MainActivity
import br.com.renvavex.plataformamobc.ui.activities.profile.ProfileActivity
import br.com.renvavex.plataformamobc.ui.activities.profile.TabWalletActivity
import documentdetector.Document
import documentdetector.DocumentFlowSettings
import documentdetector.DocumentSource
import documentdetector.DriverIdFront
import documentdetector.PersonalIdBack
import documentdetector.PersonalIdFront
import io.caf.sdk.documentdetector.ui.CafDocumentSelectionFragment
import listadapters.BikeStationAdapter
import listadapters.BikeStationViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferenceHelper
import start.Screens.texts
import start.Screens.withText
import start.Screens.waitFor

@RunWith(RobolectricTestRunner::class)
class ClickDispatcherTest {

    @Test
    fun aNormalUsersMenuOptionsOpenTheirScreensTest() {
        AppPreferenceHelper(RuntimeEnvironment.getApplication()).saveUser(User("ana@example.com", "Ana"))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.btMenu).performClick()
        waitFor { texts(main).contains("Ouvidoria") }
        val opened = listOf("Ouvidoria", "Carteira", "Termos de uso e privacidade").map {
            withText(main.window.decorView, it)!!.performClick()
            shadowOf(main).nextStartedActivity.component!!.className
        }
        assertEquals(listOf(ProfileActivity::class.java, TabWalletActivity::class.java, AboutAppActivity::class.java).map { it.name }, opened)
    }

    @Test
    fun aChosenDocumentTypeGoesToHowToValidateWithItsDocumentsTest() {
        DocumentFlowSettings.instance = null
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val front = PersonalIdFront()
        val back = PersonalIdBack()
        val selection = CafDocumentSelectionFragment().apply { documents = arrayListOf<Document>(front, back, DriverIdFront()) }
        main.supportFragmentManager.beginTransaction().replace(R.id.container, selection).commitNow()
        withText(main.window.decorView, "PersonalIdKey")!!.performClick()
        waitFor { main.findViewById<View>(R.id.buttonCapture) != null }

        main.findViewById<View>(R.id.buttonCapture).performClick()
        val event = DocumentHowValidateFragment.selections.replayCache.last()
        assertEquals(DocumentSource.CAPTURE, event.source)
        assertEquals(listOf(front, back), event.documents)
    }

    @Test
    fun listClicksReachTheirScreensTest() {
        // Credit value tag (action 10): the value's texts show and the confirm waits.
        val buy = Robolectric.buildActivity(BuyCreditsActivity::class.java).setup().get()
        buy.binding.rvValues.getChildAt(1).performClick()
        assertEquals(20.0, buy.calculator.selectedValue, 0.0)
        assertEquals(listOf(false, true, false, false), buy.calculator.tags.map { it.selected })
        assertEquals(buy.selectedTag!!.title, buy.binding.tvValueTitle.text.toString())
        assertTrue(buy.binding.btConfirmBuy.isEnabled)

        // Rate row (action 8): the rate is chosen and the summary shows.
        val context = buy.applicationContext
        AppPreferenceHelper(context).saveRates(Rates(listOf(Rate(code = "1H", description = "1 hora"))))
        val rates = Robolectric.buildActivity(ZaeRateActivity::class.java).setup().get()
        rates.binding.containerRates.getChildAt(0).performClick()
        assertEquals("1 hora", rates.binding.tvSelectedRate.text.toString())
        assertEquals(View.VISIBLE, rates.binding.containerSummary.visibility)

        // Station checkbox (action 6): the station and its new state go to the listener.
        val checked = ArrayList<Pair<Boolean, String?>>()
        val adapter = BikeStationAdapter(listOf(BikeStation(name = "Praça")), { on, station -> checked.add(on to station.name) })
        val holder: BikeStationViewHolder = adapter.onCreateViewHolder(FrameLayout(context), 0)
        adapter.onBindViewHolder(holder, 0)
        holder.binding.cbStation.performClick()
        assertEquals(listOf(true to "Praça"), checked)
    }
}
