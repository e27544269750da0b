package app.menu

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
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferenceHelper
import start.Screens.texts
import start.Screens.waitFor

@RunWith(RobolectricTestRunner::class)
class MenuFragmentTest {

    @Test
    fun aNormalUserSeesTheirOptionsAndOpensTheProfileTest() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppPreferenceHelper(main).saveUser(User("ana@example.com", "Ana"))
        main.supportFragmentManager.beginTransaction().replace(R.id.container, MenuFragment()).commitNow()
        waitFor { texts(main).contains("Ana") }
        assertTrue(texts(main).containsAll(listOf("Ouvidoria", "Perfil", "Termos de uso e privacidade")))
        assertEquals(false, texts(main).contains("Sair"))

        main.findViewById<android.view.View>(R.id.layoutProfile).performClick()
        assertEquals(ProfileActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
