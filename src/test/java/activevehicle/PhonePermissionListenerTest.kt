/*
 * Robolectric tests for MainActivity against a local StandInServer. A logged-in start has to send
 * the device's push token to the server and also store it. PhonePermissionListener's positive
 * button has to close its dialog and then ask for fine location.
 */
package activevehicle

import android.Manifest
import android.app.Dialog
import br.com.renvavex.plataformamobc.ui.activities.main.MainActivity
import dialogs.AppDialog
import dialogs.ButtonType
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import com.google.firebase.messaging.FirebaseMessaging
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferenceHelper
import standin.StandInServer
import standin.StandInUser
import start.Screens.waitFor

@RunWith(RobolectricTestRunner::class)
class PhonePermissionListenerTest {
    private val server = StandInServer().start().also { System.setProperty("mobc.baseUrl", it.baseUrl) }
    /**
     * Lazy, so each test can set up the server and the preferences before the activity is built on
     * its first use.
     */
    private val activity by lazy { Robolectric.buildActivity(MainActivity::class.java).setup().get() }

    @After
    fun stop() = server.stop()

    @Test
    fun aLoggedInStartRegistersThePushToken() {
        val user = StandInUser("u1", "tok-1").also { server.users += it }
        AppPreferenceHelper(RuntimeEnvironment.getApplication()).setUserToken("tok-1")
        val main = activity
        // This is the value expected both on the server user and in the stored preferences.
        val push = FirebaseMessaging.getInstance().a()
        waitFor { user.pushToken == push }
        assertEquals(push, AppPreferenceHelper(main).firebaseToken)
    }

    @Test
    fun dialogButtonClosesTheDialogAndAsksForTheScreensPermissions() {
        val dialog = Dialog(activity).apply { show() }
        PhonePermissionListener(activity).onClick(AppDialog(dialog), ButtonType.POSITIVE)
        assertFalse(dialog.isShowing)
        // Only fine location is expected, compared as a one-element array.
        assertArrayEquals(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), shadowOf(activity).lastRequestedPermission.requestedPermissions)
    }
}
