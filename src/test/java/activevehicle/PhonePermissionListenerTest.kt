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
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferenceHelper
import standin.StandInServer
import standin.StandInUser
import start.Screens.waitFor
import tasks.TaskResult

@RunWith(RobolectricTestRunner::class)
class PhonePermissionListenerTest {
    private val server = StandInServer().start().also { System.setProperty("mobc.baseUrl", it.baseUrl) }
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @After
    fun stop() = server.stop()

    @Test
    fun pushTokenIsRegisteredForTheUser() {
        val user = StandInUser("u1", "tok-1").also { server.users += it }
        AppPreferenceHelper(activity).token = "tok-1"
        PhonePermissionListener(activity).onComplete(object : TaskResult<String> {
            override fun isSuccessful() = true
            override fun getResult() = "push-1"
        })
        waitFor { user.pushToken == "push-1" }
        assertEquals("push-1", AppPreferenceHelper(activity).firebaseToken)
    }

    @Test
    fun dialogButtonClosesTheDialogAndAsksForTheScreensPermissions() {
        val dialog = Dialog(activity).apply { show() }
        PhonePermissionListener(activity).onClick(AppDialog(dialog), ButtonType.POSITIVE)
        assertFalse(dialog.isShowing)
        assertArrayEquals(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), shadowOf(activity).lastRequestedPermission.requestedPermissions)
    }
}
