/*
 * Robolectric tests that put three document-flow fragments into the container of a started
 * MainActivity and check what each one shows, logs and does when its button is clicked. Before any
 * fragment is added, each test sets its inputs and its onLog or onAction callbacks on the
 * fragment. The log callbacks collect level and string-resource pairs into a list, so a test can
 * compare the exact entries in order. The last test reads the selection that
 * DocumentHowValidateFragment emits on its companion `selections` and does not collect it.
 */
package app.ui

import android.os.Bundle
import app.ui.documents.DocumentHowValidateFragment
import br.com.renvavex.plataformamobc.R
import documentdetector.DocumentSource
import br.com.renvavex.plataformamobc.ui.activities.main.MainActivity
import io.caf.sdk.commons.CafConfirmationNextStepContent
import io.caf.sdk.commons.CafLogLevel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import app.ui.map.MapFragment
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import start.Screens

@RunWith(RobolectricTestRunner::class)
class DocumentFragmentsTest {
    /**
     * JUnit makes a new instance of the class for each test, so every test gets its own started
     * MainActivity whose R.id.container takes the fragment.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun confirmationShowsTheNextStepTextsAndActsTest() {
        var acted = false
        // Each onLog call adds one pair, so a missing, extra or reordered log entry makes the list
        // comparison fail.
        val logs = mutableListOf<Pair<CafLogLevel, Int>>()
        // The properties are set inside apply before the transaction, so they are already in place
        // when the fragment builds its view.
        val fragment = ConfirmationFragment().apply {
            isSuccess = true
            nextStep = CafConfirmationNextStepContent(title = "Documentos enviados")
            onLog = { level, text -> logs.add(level to text) }
            onAction = { acted = true }
        }
        // commitNow runs the transaction at once, so requireView on the next line already has a
        // view.
        activity.supportFragmentManager.beginTransaction().add(R.id.container, fragment).commitNow()

        // The test supplies only the title through nextStep, so the description and the button
        // label that follow it come from the fragment's own texts.
        assertEquals(listOf("Documentos enviados", "Suas fotos foram enviadas para análise.", "Continuar"), Screens.texts(fragment.requireView()))
        // Showing the screen must log exactly one INFO entry with the confirmation string
        // resource.
        assertEquals(listOf(CafLogLevel.INFO to R.string.caf_log_confirmation), logs)
        fragment.requireView().findViewById<android.view.View>(R.id.btnPrimary).performClick()
        assertTrue(acted)
    }

    @Test
    fun messageShowsItsDescriptionAndGoesBackTest() {
        val fragment = MessageFragment().apply { descriptionRes = R.string.caf_error_description }
        // The fragment goes on the back stack, so leaving it can return to what the container held
        // before. commit is asynchronous, so the looper has to be idled before the view exists.
        activity.supportFragmentManager.beginTransaction().add(R.id.container, fragment).addToBackStack(null).commit()
        ShadowLooper.idleMainLooper()

        assertEquals(listOf("Não conseguimos ler o documento", "Não foi possível concluir a verificação.", "Tentar de novo"),
            Screens.texts(fragment.requireView()))
        fragment.requireView().findViewById<android.view.View>(R.id.buttonContinue).performClick()
        ShadowLooper.idleMainLooper()
        // After the click and another idle, the container holds MapFragment again, which is the
        // screen MainActivity shows beneath the message.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is MapFragment)
    }

    @Test
    fun howValidateUploadLogsAndSelectsTheDocumentsTest() {
        val logs = mutableListOf<Pair<CafLogLevel, Int>>()
        val fragment = DocumentHowValidateFragment().apply {
            // The fragment reads its documents from this key as a serializable list. Both names
            // must come back unchanged in the selection.
            arguments = Bundle().apply { putSerializable("DOCUMENTS_HOW_VALIDATE", arrayListOf("CNH_FRONT", "CNH_BACK")) }
            onLog = { level, text -> logs.add(level to text) }
        }
        activity.supportFragmentManager.beginTransaction().add(R.id.container, fragment).commitNow()

        fragment.requireView().findViewById<android.view.View>(R.id.buttonUpload).performClick()

        assertEquals(listOf(CafLogLevel.USAGE to R.string.caf_log_how_validate_upload), logs)
        // replayCache holds the latest emissions, so the value is readable right after the click
        // without starting a coroutine to collect it.
        val selected = DocumentHowValidateFragment.selections.replayCache.last()
        // Comparing pairs checks the source and the document list in one assertion: UPLOAD, and
        // the two names in their given order.
        assertEquals(DocumentSource.UPLOAD to listOf("CNH_FRONT", "CNH_BACK"), selected.source to selected.documents)
    }
}
