/*
 * Runs TabHistoryActivity against a StandInServer seeded with one user and two purchases, one
 * current and one forty days old. The default period lists only the recent one, and the menu's
 * solicitadas entry requests again and lists both. Leaving before the answer must not crash.
 * Confirming the custom period with nothing typed must send no request. Requests are counted
 * through server.calls.
 */
package app.payments

import android.content.DialogInterface
import android.widget.ExpandableListView
import androidx.appcompat.app.AlertDialog
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.ui.activities.history.TabHistoryActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import standin.StandInPurchase
import org.robolectric.RuntimeEnvironment
import preferences.AppPreferenceHelper
import standin.StandInServer
import standin.StandInUser
import start.Screens.waitFor
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PurchaseHistoryTest {
    private lateinit var server: StandInServer

    @Before
    fun startServer() {
        server = StandInServer().start()
        System.setProperty("mobc.baseUrl", server.baseUrl)
        val user = StandInUser("u1", "tok-1").also { server.users += it }
        AppPreferenceHelper(RuntimeEnvironment.getApplication()).token = "tok-1"
        server.purchases.add(StandInPurchase("1", user, "Crédito", 25.0, "PIX"))
        // Forty days back lies outside a ten-day period, so only the first purchase is in the
        // first list.
        server.purchases.add(StandInPurchase("2", user, "Crédito", 40.0, "BOLETO", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(40)))
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun tenDaysListsTheRecentPurchasesAndAllListsOlderOnesTooTest() {
        val activity = Robolectric.buildActivity(TabHistoryActivity::class.java).setup().get()
        val list = activity.findViewById<ExpandableListView>(R.id.listView)
        waitFor { list.expandableListAdapter?.groupCount == 1 }
        shadowOf(activity).clickMenuItem(R.id.solicitadas)
        // Two ws47 calls mean the menu's request was made; also waiting for the count to change
        // avoids reading the old list.
        waitFor { server.calls.count { it["ws"] == "ws47" } == 2 && list.expandableListAdapter.groupCount != 1 }
        assertEquals(2, list.expandableListAdapter.groupCount)
    }

    @Test
    fun leavingWhileTheHistoryLoadsTest() {
        // An error left to the main thread would end the app on a device; here it is kept.
        val crashes = ArrayList<Throwable>()
        // Exceptions reaching this thread are collected instead of ending the run, so the
        // assertion below can show them.
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> crashes += e }
        // The server answers only once the user has left the screen.
        synchronized(server) { Robolectric.buildActivity(TabHistoryActivity::class.java).setup().pause().stop().destroy() }
        waitFor { server.calls.size == 1 }
        // Gives the late answer time to arrive before the main looper runs what it queued.
        Thread.sleep(500)
        ShadowLooper.idleMainLooper()
        Thread.currentThread().uncaughtExceptionHandler = null
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun anEmptyTypedPeriodLoadsNothingTest() {
        val activity = Robolectric.buildActivity(TabHistoryActivity::class.java).setup().get()
        waitFor { server.calls.size == 1 }
        shadowOf(activity).clickMenuItem(R.id.personalizado)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The condition is already true; the wait only gives a request that must not come a chance
        // to arrive before counting.
        waitFor(1) { true }
        assertEquals(1, server.calls.size)
    }
}
