package app.menu

import android.view.View
import app.profile.ProfileFragment
import app.ui.map.MapFragment
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.User
import br.com.renvavex.plataformamobc.ui.activities.main.MainActivity
import br.com.renvavex.plataformamobc.ui.activities.profile.ProfileActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferenceHelper
import start.Screens.texts
import start.Screens.waitFor

@RunWith(RobolectricTestRunner::class)
class MenuFragmentTest {

    @Test
    fun theMainScreenShowsTheHomeAndItsMenuOpensTheProfileTabAndGoesBack() {
        AppPreferenceHelper(RuntimeEnvironment.getApplication()).saveUser(User("ana@example.com", "Ana"))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.container) is MapFragment)

        main.findViewById<View>(R.id.btMenu).performClick()
        waitFor { texts(main).contains("Ana") }
        assertTrue(texts(main).containsAll(listOf("Ouvidoria", "Carteira", "Termos de uso e privacidade")))
        assertEquals(false, texts(main).contains("Sair"))

        main.findViewById<View>(R.id.layoutProfile).performClick()
        val next = shadowOf(main).nextStartedActivity
        assertEquals(ProfileActivity::class.java.name, next.component!!.className)
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, next).setup().get()
        assertTrue(profile.supportFragmentManager.findFragmentById(R.id.container) is ProfileFragment)
        assertTrue(texts(profile).contains("Ana"))

        main.onBackPressedDispatcher.onBackPressed()
        waitFor { main.supportFragmentManager.findFragmentById(R.id.container) is MapFragment }
    }
}
