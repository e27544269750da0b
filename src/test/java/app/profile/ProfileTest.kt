/*
 * Reaches the profile tab the way a user does and checks editing and validation against a
 * StandInServer holding one user. The first test checks the edit form is filled from that user and
 * that bad birth dates show an error. It then checks a changed phone is saved and comes back
 * masked, with the name kept. The second runs the e-mail and phone validations through their
 * dialogs and checks the server recorded both.
 */
package app.profile

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.ui.activities.main.MainActivity
import br.com.renvavex.plataformamobc.ui.activities.profile.ProfileActivity
import br.com.renvavex.plataformamobc.ui.fragments.profile.ProfileEditActivity
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import preferences.AppPreferenceHelper
import standin.StandInServer
import standin.StandInUser
import start.Screens

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = StandInServer().start()

    @Before
    fun storeUser() {
        System.setProperty("mobc.baseUrl", server.baseUrl)
        // Parsed into the JsonObject the server keeps, which is why server.users[0].fields can be
        // read after a save.
        val user = """{"globalId":"g1","name":"Ana Souza","email":"ana@example.com","phone":"(81) 99999-0000",
            "cpf":"111.444.777-35","birthDate":"01/02/1990","isCnpj":false,"verified":true,"editable":true}"""
        server.users += StandInUser("u1", "tok", JsonParser.parseString(user).asJsonObject)
        AppPreferenceHelper(app).token = "tok"
    }

    @After
    fun stopServer() = server.stop()

    /** The profile tab as the user reaches it: the main screen's menu (once the map has stored the user), then its profile entry. */
    private fun profileTab(): ProfileFragment {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The menu needs the user that the map stores, so the test waits for its id before opening
        // the menu.
        Screens.waitFor { AppPreferenceHelper(app).getUserId() == "u1" }
        main.findViewById<View>(R.id.btMenu).performClick()
        Screens.waitFor { main.findViewById<View>(R.id.layoutProfile) != null }
        main.findViewById<View>(R.id.layoutProfile).performClick()
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        return profile.supportFragmentManager.findFragmentById(R.id.container) as ProfileFragment
    }

    /** The edit screen, opened from the profile tab's edit button. */
    private fun editScreen(tab: ProfileFragment): ProfileEditActivity {
        click(tab, R.string.profile_edit)
        // Built from the intent the tab started, so the edit screen receives the extras the app
        // passes.
        return Robolectric.buildActivity(ProfileEditActivity::class.java, shadowOf(tab.requireActivity()).nextStartedActivity).setup().get()
    }

    /**
     * Finds the first Button directly under the tab's root whose text equals the given resource;
     * nested buttons are not searched.
     */
    private fun click(fragment: ProfileFragment, text: Int) = (fragment.binding!!.root as ViewGroup).let { root ->
        (0 until root.childCount).map(root::getChildAt).filterIsInstance<Button>().first { it.text == app.getString(text) }.performClick()
    }

    private fun latestMessage() = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun aChangedPhoneIsSavedOnTheServerAndComesBackKeepingTheNameAndAWrongBirthDateIsRefused() {
        val tab = profileTab()
        val screen = editScreen(tab)
        assertEquals("Ana Souza", screen.binding.edProfileName.text.toString())
        assertEquals("(81) 99999-0000", screen.binding.edPhoneProfile.text.toString())
        // 31 February does not exist, so the error appears as soon as the text is set.
        screen.binding.edtDobProfile.setText("31/02/1990")
        assertEquals(app.getString(R.string.invalid_birth_date), screen.binding.edtDobProfile.error)
        // Typed digit by digit, a date whose year is cut short is refused too.
        screen.binding.edtDobProfile.setText("")
        "010219".forEach { screen.binding.edtDobProfile.append("$it") }
        // The mask inserted slashes after two and four digits, and six digits do not make a full
        // date.
        assertEquals("01/02/19" to app.getString(R.string.invalid_birth_date), screen.binding.edtDobProfile.run { text.toString() to error })
        screen.binding.edtDobProfile.setText("01/02/1990")
        screen.binding.edPhoneProfile.setText("81988887777")
        screen.binding.btUpdateEdit.performClick()
        // The screen finishing signals that the save was answered; reading the server earlier
        // could be too soon.
        Screens.waitFor { screen.isFinishing }
        assertEquals("Ana Souza", server.users[0].fields["name"].asString)
        val again = editScreen(tab)
        assertEquals("Ana Souza", again.binding.edProfileName.text.toString())
        // The second edit screen shows the new number formatted under the phone mask.
        assertEquals("(81) 98888-7777", again.binding.edPhoneProfile.text.toString())
    }

    @Test
    fun theValidationsReachTheServer() {
        val tab = profileTab()
        for (action in listOf(R.string.profile_validate_email, R.string.profile_validate_phone)) {
            click(tab, action)
            Screens.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            Screens.waitFor { tab.dialog?.dialog?.isShowing == true }
            tab.dialog!!.dialog!!.dismiss()
        }
        assertEquals(listOf("email", "phone"), server.users[0].validations)
        // The phone validation ran last, so its text is in the latest dialog and quotes the stored
        // phone.
        assertEquals("Enviamos um SMS de validação para o celular (81) 99999-0000", latestMessage())
    }
}
