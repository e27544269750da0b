/*
 * Tests two screens that each test opens or places by hand. In the first, the document selection
 * fragment from the library is placed in MainActivity, a document type is tapped, and the capture
 * button on the next screen is clicked. The test then reads the event that
 * DocumentHowValidateFragment replays. In the second, one rate is saved to preferences and
 * ZaeRateActivity is opened, and tapping its row fills in and shows the summary.
 */
package app.ui.documents

import android.view.View
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.Rate
import br.com.renvavex.plataformamobc.data.models.Rates
import br.com.renvavex.plataformamobc.ui.activities.buyrate.ZaeRateActivity
import br.com.renvavex.plataformamobc.ui.activities.main.MainActivity
import documentdetector.Document
import documentdetector.DocumentFlowSettings
import documentdetector.DocumentSource
import documentdetector.DriverIdFront
import documentdetector.PersonalIdBack
import documentdetector.PersonalIdFront
import io.caf.sdk.documentdetector.ui.CafDocumentSelectionFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import preferences.AppPreferenceHelper
import start.Screens.withText
import start.Screens.waitFor

/** Screens that nothing in the app opens yet: each test opens or places its screen itself. */
@RunWith(RobolectricTestRunner::class)
class ClickDispatcherTest {

    @Test
    fun aChosenDocumentTypeGoesToHowToValidateWithItsDocumentsTest() {
        // Clearing the shared settings instance keeps a value set by an earlier test from changing
        // this flow.
        DocumentFlowSettings.instance = null
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val front = PersonalIdFront()
        val back = PersonalIdBack()
        // The list mixes two personal-ID documents with a driver-ID one. The final assertion
        // expects only the two of the tapped type, in the given order.
        val selection = CafDocumentSelectionFragment().apply { documents = arrayListOf<Document>(front, back, DriverIdFront()) }
        main.supportFragmentManager.beginTransaction().replace(R.id.container, selection).commitNow()
        // The tapped view is found by its visible text, and the !! fails the test if no view shows
        // that text.
        withText(main.window.decorView, "PersonalIdKey")!!.performClick()
        // Moving to the next screen is not immediate, so the test waits until the capture button
        // exists before clicking it.
        waitFor { main.findViewById<View>(R.id.buttonCapture) != null }

        main.findViewById<View>(R.id.buttonCapture).performClick()
        val event = DocumentHowValidateFragment.selections.replayCache.last()
        assertEquals(DocumentSource.CAPTURE, event.source)
        // The same front and back instances must come back, and DriverIdFront must be left out.
        assertEquals(listOf(front, back), event.documents)
    }

    @Test
    fun aTappedRateRowIsChosenAndItsSummaryShowsTest() {
        // The rate is saved before the activity is built, so the screen lists exactly this one
        // rate.
        AppPreferenceHelper(RuntimeEnvironment.getApplication()).saveRates(Rates(listOf(Rate(code = "1H", description = "1 hora"))))
        val rates = Robolectric.buildActivity(ZaeRateActivity::class.java).setup().get()
        // The first child of containerRates is the row for the only saved rate.
        rates.binding.containerRates.getChildAt(0).performClick()
        assertEquals("1 hora", rates.binding.tvSelectedRate.text.toString())
        // One tap both writes the description into tvSelectedRate and makes the summary visible.
        assertEquals(View.VISIBLE, rates.binding.containerSummary.visibility)
    }
}
