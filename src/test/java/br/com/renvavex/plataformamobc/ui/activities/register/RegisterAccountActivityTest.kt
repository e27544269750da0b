/*
 * Robolectric tests check RegisterAccountActivity's validation, user creation, a foreign user
 * signing up by passport, and the address step that validateUser adds. fill builds a new screen
 * for each call and types a full form, submit also clicks create, and nextScreen polls the
 * application for the next started intent. The server records each web-service call by its "ws"
 * key, and several assertions read those recorded fields. When the address step is used,
 * RegisterAddressActivity is built from the intent that the first screen starts, so the order of
 * steps follows the app.
 */
package br.com.renvavex.plataformamobc.ui.activities.register

import android.content.Intent
import android.widget.TextView
import br.com.renvavex.plataformamobc.data.models.Country
import br.com.renvavex.plataformamobc.data.models.response.InfoResponse
import br.com.renvavex.plataformamobc.ui.activities.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import preferences.AppPreferenceHelper
import standin.StandInServer
import start.Screens

/** Nothing in the app opens this sign-up screen yet, and the stand-in's settings carry no validateUser: the tests open it and store that setting themselves. */
@RunWith(RobolectricTestRunner::class)
class RegisterAccountActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The base URL is set at construction, before any screen is built.
     */
    private val server = StandInServer().start().also { System.setProperty("mobc.baseUrl", it.baseUrl) }

    @After
    fun stopServer() = server.stop()

    /**
     * Both fill and submit build a new activity on each call, so repeated submissions in one test
     * use separate screens.
     */
    private fun submit(cpf: String, confirmation: String) = fill(cpf, confirmation).also { it.binding.btCreateAccount.performClick() }

    private fun fill(cpf: String, confirmation: String): RegisterAccountActivity {
        val screen = Robolectric.buildActivity(RegisterAccountActivity::class.java).setup().get()
        screen.binding.apply {
            tieName.setText("Ana Souza")
            tieRg.setText("7654321")
            tieDob.setText("01021990")
            tieCpf.setText(cpf)
            tieEmail.setText("ana@example.com")
            tieSenha.setText("Senha#2024")
            tieSenhaConfirme.setText(confirmation)
            cbNewsletter.isChecked = true
        }
        return screen
    }

    private fun nextScreen(): Intent {
        var next: Intent? = null
        Screens.waitFor { next = shadowOf(app).nextStartedActivity; next != null }
        return next!!
    }

    @Test
    fun refusesAnInvalidCpfAndMismatchedPasswords() {
        // An invalid CPF is expected to mark the field with "CPF inválido" and to show the toast
        // about required fields.
        assertEquals("CPF inválido", submit("11144477736", "Senha#2024").binding.tieCpf.error.toString())
        assertEquals("Preencha todos os campos obrigatórios", ShadowToast.getTextOfLatestToast())
        // A valid CPF does not make up for passwords that differ.
        assertFalse(fill("11144477735", "Senha#2025").binding.btCreateAccount.isEnabled)
        // No user reaches the server after either form.
        assertEquals(emptyList<Any>(), server.users)
    }

    @Test
    fun aValidFormCreatesTheUserOpensTheMainScreenAndTheCpfIsThenTaken() {
        fill("11144477735", "Senha#2024").binding.btCreateAccount.run { assertTrue(isEnabled); performClick() }
        assertEquals(MainActivity::class.java.name, nextScreen().component!!.className)
        assertEquals("11144477735", server.users.single().fields["cpf"].asString)

        // The same CPF is submitted again on a new screen. The server's refusal "CPF já
        // cadastrado." is shown in errorDialog, and the user count stays at 1.
        val again = submit("11144477735", "Senha#2024")
        Screens.waitFor { again.errorDialog != null }
        assertEquals("CPF já cadastrado.", again.errorDialog!!.message)
        assertEquals(1, server.users.size)
    }

    @Test
    fun anotherDefaultCountryRegistersAForeignUserByPassport() {
        // PT is passed as countryDefault, and no CPF is typed on this form.
        val intent = Intent(app, RegisterAccountActivity::class.java).putExtra("countryDefault", Country(code = "PT", name = "Portugal"))
        val screen = Robolectric.buildActivity(RegisterAccountActivity::class.java, intent).setup().get()
        screen.binding.apply {
            listOf(tieName to "Ana Souza", tieDob to "01021990", tieEmail to "ana@example.com", tieSenha to "Senha#2024", tieSenhaConfirme to "Senha#2024").forEach { (field, text) -> field.setText(text) }
            cbNewsletter.isChecked = true
            // The create button stays disabled until the passport is typed.
            assertFalse(btCreateAccount.isEnabled)
            tiePassaport.setText("P1234567")
            btCreateAccount.performClick()
        }
        assertEquals(MainActivity::class.java.name, nextScreen().component!!.className)
        // The ws5 call carries isForeign as the text "true" and the passport number.
        assertEquals(listOf("true", "P1234567"), server.calls.last { it["ws"] == "ws5" }.run { listOf(get("isForeign"), get("passport")) })
    }

    @Test
    fun whenTheCityValidatesUsersTheAddressStepCreatesTheAccount() {
        // validateUser is stored in preferences before the screen is built, since the server's
        // settings do not provide it.
        AppPreferenceHelper(app).saveInfo(InfoResponse(InfoResponse.Data(InfoResponse.Configuration(validateUser = true))))
        submit("11144477735", "Senha#2024")
        val next = nextScreen()
        assertEquals(RegisterAddressActivity::class.java.name, next.component!!.className)
        // Up to this point only a single ws6 call has reached the server.
        assertEquals(listOf("ws6"), server.calls.map { it["ws"] })
        // rg is sent, isForeign is "false", callbackToken is empty, and no phone field is present.
        assertEquals(listOf("7654321", "false", "", null), server.calls[0].run { listOf(get("rg"), get("isForeign"), get("callbackToken"), get("phone")) })

        // The server answers this zip code with the street, district, city, state and complement,
        // in that order.
        server.addresses["50030230"] = listOf("Rua do Sol", "Santo Antônio", "Recife", "PE", "Sala 2")
        val address = Robolectric.buildActivity(RegisterAddressActivity::class.java, next).setup().get()
        "50030230".forEach { address.binding.editZipcode.append(it.toString()) }
        val fields = address.binding.run { listOf(editAddress, editDistrict, editCity, editUF, editComplement) }.map { it as TextView }
        Screens.waitFor { fields[2].text.isNotEmpty() }
        assertEquals(listOf("Rua do Sol", "Santo Antônio", "Recife", "PE", "Sala 2"), fields.map { it.text.toString() })
        assertEquals("50030-230", address.binding.editZipcode.text.toString())
        // Although eight characters were appended, exactly one ws8 lookup is recorded.
        assertEquals(1, server.calls.count { it["ws"] == "ws8" })
        address.binding.btFinish.performClick()
        assertEquals(MainActivity::class.java.name, nextScreen().component!!.className)
        val user = server.users.single()
        // Finishing the address step creates the user with the looked-up address fields and stores
        // the user's token.
        assertEquals(listOf("ana@example.com", "Rua do Sol", "Santo Antônio", "Recife"), listOf("email", "address", "neighborhood", "city").map { user.fields[it].asString })
        assertEquals(user.token, AppPreferenceHelper(app).token)
    }
}
