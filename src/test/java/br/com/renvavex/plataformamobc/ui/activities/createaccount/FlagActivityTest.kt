package br.com.renvavex.plataformamobc.ui.activities.createaccount

import android.app.Activity
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import br.com.renvavex.plataformamobc.data.models.Country
import br.com.renvavex.plataformamobc.data.models.response.InfoResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.AppPreferenceHelper

@RunWith(RobolectricTestRunner::class)
class FlagActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theSearchFiltersAndTheCountryTappedIsReturned() {
        val countries = listOf(Country(1, "BR", "Brasil"), Country(2, "AR", "Argentina"), Country(3, "PT", "Portugal"))
        AppPreferenceHelper(app).saveInfo(InfoResponse(InfoResponse.Data(countries = countries)))
        val screen = Robolectric.buildActivity(FlagActivity::class.java).setup().get()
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
