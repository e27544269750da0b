/*
 * Runs SplashActivity under Robolectric against a StandInServer whose base URL is passed through
 * the mobc.baseUrl system property before each launch. The tests then check routing, device
 * registration, the offline state and failures. They read three things: the next started activity
 * from the application's shadow, the stored preferences through AppPreferenceHelper, and the calls
 * the server recorded. SplashActivity.retryCount is static and outlives a single test, so the
 * @Before method sets it back to 0 along with the URL.
 */
package br.com.renvavex.plataformamobc.ui.activities.splash

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.widget.TextView
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.ui.activities.introduction.IntroductionActivity
import br.com.renvavex.plataformamobc.ui.activities.main.MainActivity
import br.com.renvavex.plataformamobc.ui.activities.webview.BrowserActivity
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferenceHelper
import standin.StandInServer
import start.Screens

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The server starts when the test instance is built. JUnit builds one instance per test
     * method, so each test gets its own server, and stopServer shuts it down afterwards.
     */
    private val server = StandInServer().start()

    @Before
    fun pointAtServer() {
        System.setProperty("mobc.baseUrl", server.baseUrl)
        SplashActivity.retryCount = 0
    }

    @After
    fun stopServer() = server.stop()

    private fun launch(intent: Intent = Intent(app, SplashActivity::class.java)) =
        Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()

    private fun nextScreen(): Intent {
        var next: Intent? = null
        // The splash opens its next screen only after background calls, so this polls.
        // nextStartedActivity removes the intent it returns, so the first non-null one is kept in
        // next.
        Screens.waitFor { next = shadowOf(app).nextStartedActivity; next != null }
        return next!!
    }

    @Test
    fun registersTheDeviceLoadsTheInfoAndOpensTheNextScreen() {
        AppPreferenceHelper(app).topics = arrayListOf("recife-news")
        // No token is stored yet, so this first launch is expected to route to the introduction.
        launch()
        assertEquals(IntroductionActivity::class.java.name, nextScreen().component!!.className)
        val prefs = AppPreferenceHelper(app)
        assertTrue(prefs.deviceId in server.devices)
        assertEquals("Recife", prefs.cityName)
        // The server must have seen exactly two calls, ws1 then ws2, in that order. A retry or any
        // extra call would fail this check.
        assertEquals(listOf("ws1", "ws2"), server.calls.map { it["ws"] })
        assertTrue("recife-news" in FirebaseMessaging.c().h.result.topics)

        // A start with a stored login goes to the main screen.
        prefs.token = "token"
        // The second launch shares the application's preferences, including the device id and city
        // from the first launch.
        launch()
        assertEquals(MainActivity::class.java.name, nextScreen().component!!.className)
    }

    @Test
    fun theDeviceIdIsCreatedOnceAndThePhoneIsShown() {
        // The phone is written under the raw key PREF_KEY_PHONE. The splash is expected to read
        // that key and format it with phone_format into tvPhone.
        AppPreferenceHelper(app).preferences.edit().putString("PREF_KEY_PHONE", "0800 123").apply()
        val first = launch()
        val id = first.appPreferenceHelper.deviceId
        assertEquals(app.getString(R.string.phone_format, "0800 123"), (first.binding.tvPhone as TextView).text.toString())
        // A second launch must return the same id, so an id may only be created when none is
        // stored yet.
        assertEquals(id, launch().appPreferenceHelper.deviceId)
    }

    @Test
    fun aStoppedServerEndsInTheErrorDialog() {
        // Stopping the server before launch refuses every request, so the splash ends in its error
        // dialog with the Portuguese retry message.
        server.stop()
        val splash = launch()
        Screens.waitFor { splash.dialog != null }
        assertEquals("Por favor, tente novamente!", splash.dialog!!.message)
    }

    @Test
    fun offlineShowsTheNoConnectionStatus() {
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network means no connection. The splash must then show no_connection and
        // make no server call at all.
        shadowOf(manager).setActiveNetworkInfo(null)
        val splash = launch()
        assertEquals(app.getString(R.string.no_connection), (splash.binding.tvStatus as TextView).text.toString())
        assertTrue(server.calls.isEmpty())
    }

    @Test
    fun aWebviewPushOpensTheBrowserOnItsUrl() {
        // A WEBVIEW type with a redirect extra goes straight to BrowserActivity with the redirect
        // as its url extra. There is no waitFor, so the browser must be started during setup.
        launch(Intent(app, SplashActivity::class.java).putExtra("type", "WEBVIEW").putExtra("redirect", "https://example.org/page"))
        val next = shadowOf(app).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, next.component!!.className)
        assertEquals("https://example.org/page", next.getStringExtra("url"))
    }

    /** A refused app-info call (ws2) is retried ten times, and the stand-in, having registered the device, never refuses it: the test fails the eleventh itself. */
    @Test
    fun theEleventhFailureShowsTheBlockingDialog() {
        val splash = launch()
        // With the counter at 10, the direct onLoadFailed call counts as the eleventh failure.
        // Afterwards the counter is back to 0, and the dialog offers close_app with the
        // load_failed_status text.
        SplashActivity.retryCount = 10
        splash.onLoadFailed("down")
        assertEquals(0, SplashActivity.retryCount)
        assertEquals(app.getString(R.string.close_app), splash.dialog!!.positiveText)
        assertEquals(app.getString(R.string.load_failed_status), (splash.binding.tvStatus as TextView).text.toString())
    }
}
