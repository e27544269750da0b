/*
 * A Robolectric test checks that the irregularity history lists the signed-in user's
 * irregularities and that its appeal and cancel dialogs change them on the server. The user is
 * seeded with two irregularities and the token tok-1. MainActivity is built first and the test
 * waits until it has stored the user id, and only then is the history screen built.
 */
package br.com.renvavex.plataformamobc.ui.activities.irregularity

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import br.com.renvavex.plataformamobc.ui.activities.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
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
class IrregularityHistoryActivityTest {
    private val server = StandInServer().start()

    @After
    fun stopServer() = server.stop()

    @Test
    fun historyListsTheUsersIrregularitiesAndAppealAndCancelReachTheServer() {
        System.setProperty("mobc.baseUrl", server.baseUrl)
        val user = StandInUser("u-1", "tok-1").also { server.users += it }
        user.irregularities += StandInIrregularity("1", "ABC1D23", "Rua da Aurora", 10.0)
        user.irregularities += StandInIrregularity("2", "XYZ9K87", "Rua do Sol", 20.0)
        val prefs = AppPreferenceHelper(RuntimeEnvironment.getApplication()).apply { token = "tok-1" }
        // The map stores the user.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Screens.waitFor { prefs.getUserId() == "u-1" }

        val screen = Robolectric.buildActivity(IrregularityHistoryActivity::class.java).setup().get()
        Screens.waitFor { screen.irregularities.size == 2 }
        // Clicking a row opens an AlertDialog. Here the positive button appeals the irregularity
        // and the negative button cancels it, as the checks that follow show.
        fun tap(position: Int, button: Int) {
            screen.binding.list.performItemClick(null, position, 0)
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        }
        tap(0, DialogInterface.BUTTON_POSITIVE)
        // The wait is on the screen's own list, so it passes only once the screen has reloaded
        // from the server. The server's state is asserted after it.
        Screens.waitFor { screen.irregularities.getOrNull(0)?.get("appealed")?.asBoolean == true }
        assertEquals(listOf(true, false), user.irregularities.map { it.appealed })
        tap(1, DialogInterface.BUTTON_NEGATIVE)
        // Cancelling the second row leaves only irregularity "1", the one that was appealed.
        Screens.waitFor { screen.irregularities.size == 1 }
        assertEquals(listOf("1"), user.irregularities.map { it.id })
    }
}
