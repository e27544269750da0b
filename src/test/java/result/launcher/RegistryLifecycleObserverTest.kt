/*
 * Checks RegistryLifecycleObserver against MainActivity's activity result registry. A result
 * already stored under the key photo must reach the callback on ON_START exactly once, and the
 * callback may stay registered only from start until stop.
 */
package result.launcher

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import br.com.renvavex.plataformamobc.ui.activities.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RegistryLifecycleObserverTest {

    @Test
    fun pendingResultIsDeliveredOnceWhileStartedTest() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val registry = activity.activityResultRegistry
        // The result is put into pendingResults before any observer exists.
        registry.pendingResults.putParcelable("photo", ActivityResult(Activity.RESULT_OK, Intent("done")))
        val results = mutableListOf<ActivityResult>()
        val observer = RegistryLifecycleObserver(registry, "photo", ActivityResultCallback { results.add(it) },
            ActivityResultContracts.StartActivityForResult())

        observer.onStateChanged(activity, Lifecycle.Event.ON_START)
        // A repeated ON_START must not deliver the same result again, so results holds one entry,
        // identified by its done action.
        observer.onStateChanged(activity, Lifecycle.Event.ON_START)
        assertEquals(listOf("done"), results.map { it.data!!.action })
        assertTrue("photo" in registry.keyToCallback)
        // ON_STOP must remove the photo key from the registry's callbacks.
        observer.onStateChanged(activity, Lifecycle.Event.ON_STOP)
        assertTrue("photo" !in registry.keyToCallback)
    }
}
