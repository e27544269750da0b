/*
 * Attaches a HomeFragment to a bare FragmentActivity and stores a URL in the preferences. It then
 * checks that clicking the fragment's root view starts BrowserActivity with that URL in the url
 * extra.
 */
package app.services

import androidx.fragment.app.FragmentActivity
import br.com.renvavex.plataformamobc.ui.activities.webview.BrowserActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferenceHelper

@RunWith(RobolectricTestRunner::class)
class BrowserLauncherTest {
    @Test
    fun clickOpensTheStoredUrl() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = HomeFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Stored after the fragment is attached, so the click itself must read the URL from the
        // preferences.
        AppPreferenceHelper(activity).url = "https://example.org/ajuda"

        fragment.requireView().performClick()

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, intent.component!!.className)
        assertEquals("https://example.org/ajuda", intent.getStringExtra("url"))
    }
}
