package app.zipcode

import android.widget.TextView
import br.com.renvavex.plataformamobc.ui.activities.register.RegisterAddressActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.StandInServer
import start.Screens

@RunWith(RobolectricTestRunner::class)
class ZipcodeResponseCallbackTest {
    private val server = StandInServer().start().also { System.setProperty("mobc.baseUrl", it.baseUrl) }

    @After
    fun stopServer() = server.stop()

    @Test
    fun aZipCodeIsLookedUpOnceAndFillsTheAddress() {
        server.addresses["50030230"] = listOf("Rua do Sol", "Santo Antônio", "Recife", "PE", "Sala 2")
        val screen = Robolectric.buildActivity(RegisterAddressActivity::class.java).setup().get()
        "50030230".forEach { screen.binding.editZipcode.append(it.toString()) }
        val fields = screen.binding.run { listOf(editAddress, editDistrict, editCity, editUF, editComplement) }
        Screens.waitFor { (fields[0] as TextView).text.isNotEmpty() }
        assertEquals(listOf("Rua do Sol", "Santo Antônio", "Recife", "PE", "Sala 2"), fields.map { (it as TextView).text.toString() })
        assertEquals("50030-230", screen.binding.editZipcode.text.toString())
        assertEquals(1, server.calls.count { it["ws"] == "ws8" })
    }
}
