/*
 * Builds three kinds of ActionClickListener by hand against activities started under Robolectric,
 * and checks what each choice opens or writes. Kinds 1 and 6 take their choice from an IntRef and
 * start an activity, from an activity and from a fragment. Kind 8 opens an input dialog whose Ok
 * writes the typed installment count into the purchase screen. The activities talk to a
 * StandInServer whose URL is set as a system property before the first one is built.
 */
package app.dialogs

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.profile.ProfileFragment
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.Usage
import br.com.renvavex.plataformamobc.data.models.Vehicle
import br.com.renvavex.plataformamobc.ui.activities.address.ProfileAddressActivity
import br.com.renvavex.plataformamobc.ui.activities.buyrate.ConfirmBuyZaeActivity
import br.com.renvavex.plataformamobc.ui.activities.profile.ProfileActivity
import br.com.renvavex.plataformamobc.ui.activities.qrcode.QrCodeActivity
import br.com.renvavex.plataformamobc.ui.fragments.profile.ProfileEditActivity
import kotlin.jvm.internal.Ref
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class ActionClickListenerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Started as the test instance is built, so each test gets a fresh server; stopServer shuts it
     * down afterwards.
     */
    private val server = StandInServer().start()
    /**
     * Does nothing: the listeners receive it, but the assertions look only at started activities
     * and views.
     */
    private val dialog = object : DialogInterface {
        override fun cancel() {}

        override fun dismiss() {}
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Takes the next intent the activity started off Robolectric's queue, so consecutive calls see
     * successive launches.
     */
    private fun opened(activity: Activity) = shadowOf(activity).nextStartedActivity.component!!.className

    /**
     * Wraps the index in the IntRef the constructor takes; here it always matches the index passed
     * to onClick.
     */
    private fun choice(index: Int) = Ref.IntRef().apply { element = index }

    /** Nothing in the app builds these choice listeners (kinds 1, 6 and 8) yet: the test builds each itself. */
    @Test
    fun eachChoiceOpensWhatItNamesTest() {
        System.setProperty("mobc.baseUrl", server.baseUrl)
        val qr = Robolectric.buildActivity(QrCodeActivity::class.java).setup().get()
        ActionClickListener(1, choice(0), qr).onClick(dialog, 0)
        assertEquals(ProfileEditActivity::class.java.name, opened(qr))
        ActionClickListener(1, choice(1), qr).onClick(dialog, 1)
        assertEquals(ProfileAddressActivity::class.java.name, opened(qr))

        val host = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        // The listener gets the fragment, yet the launch is recorded on its host activity, which
        // is what opened reads.
        val profile = host.supportFragmentManager.findFragmentById(R.id.container) as ProfileFragment
        ActionClickListener(6, choice(1), profile).onClick(dialog, 1)
        assertEquals(ProfileAddressActivity::class.java.name, opened(host))

        // The custom installment entry opens the count input, whose Ok shows the typed count.
        val intent = Intent(app, ConfirmBuyZaeActivity::class.java).putExtra("EXTRA_VEHICLE", Vehicle("v1", "ABC1D23", "C", Usage()))
        val zae = Robolectric.buildActivity(ConfirmBuyZaeActivity::class.java, intent).setup().get()
        ActionClickListener(8, zae, arrayListOf<String>()).onClick(dialog, 6)
        val input = ShadowDialog.getLatestDialog() as AlertDialog
        input.findViewById<EditText>(R.id.installments_number)!!.setText("3")
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs whatever the Ok click left queued on the main looper before the text is read.
        ShadowLooper.idleMainLooper()
        assertEquals(app.getString(R.string.chooseinstallmentplans, "3"), zae.binding.installmentsText.text.toString())
    }
}
