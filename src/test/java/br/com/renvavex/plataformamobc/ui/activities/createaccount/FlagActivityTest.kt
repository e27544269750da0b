package br.com.renvavex.plataformamobc.ui.activities.createaccount

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.Country
import br.com.renvavex.plataformamobc.ui.activities.introduction.IntroductionActivity
import br.com.renvavex.plataformamobc.ui.activities.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import start.Screens

@RunWith(RobolectricTestRunner::class)
class FlagActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = StandInServer().start().also { System.setProperty("mobc.baseUrl", it.baseUrl) }

    @After
    fun stopServer() = server.stop()

    private fun next(): Intent {
        var next: Intent? = null
        Screens.waitFor { next = shadowOf(app).nextStartedActivity; next != null }
        return next!!
    }

    @Test
    fun theSignUpsFlagListsTheServersCountriesTheSearchFiltersAndTheCountryTappedIsReturned() {
        // The splash stores the server's countries; the introduction opens the sign-up, whose flag opens the list.
        SplashActivity.retryCount = 0
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val introduction = Robolectric.buildActivity(IntroductionActivity::class.java, next()).setup().get()
        introduction.phone.setText("81999990000")
        Screens.withText(introduction.window.decorView, app.getString(R.string.introduction_sign_up))!!.performClick()
        val signUp = Robolectric.buildActivity(CreateAccountActivity::class.java, next()).setup().get()
        signUp.binding.layoutForm.ivFlag.performClick()
        val screen = Robolectric.buildActivity(FlagActivity::class.java, shadowOf(signUp).nextStartedActivityForResult.intent).setup().get()

        val list = screen.binding.d as RecyclerView
        assertEquals(3, list.adapter!!.itemCount)
        (screen.binding.c as android.widget.EditText).setText("tug")
        assertEquals(1, list.adapter!!.itemCount)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("PT", shadowOf(screen).resultIntent.getParcelableExtra<Country>("country")!!.code)
    }
}
