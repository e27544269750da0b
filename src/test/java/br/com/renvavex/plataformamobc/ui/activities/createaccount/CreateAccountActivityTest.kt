package br.com.renvavex.plataformamobc.ui.activities.createaccount

import android.content.Intent
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.Country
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
import standin.StandInServer
import start.Screens

@RunWith(RobolectricTestRunner::class)
class CreateAccountActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = StandInServer().start().also { System.setProperty("mobc.baseUrl", it.baseUrl) }

    @After
    fun stopServer() = server.stop()

    private fun fill(cpf: String, confirmation: String): CreateAccountActivity {
        val intent = Intent(app, CreateAccountActivity::class.java)
            .putExtra("countryDefault", Country(1, "BR", "Brasil", null, "(##) #####-####"))
            .putExtra("phone", "81999990000")
        val screen = Robolectric.buildActivity(CreateAccountActivity::class.java, intent).setup().get()
        screen.binding.layoutForm.apply {
            tieName.setText("Ana Souza")
            tieEmail.setText("ana@example.com")
            tieCpf.setText(cpf)
            tieDob.setText("01021990")
            tieRua.setText("Rua do Sol, 10")
            tiePassword.setText("Senha#2024")
            tiePasswordConfirmation.setText(confirmation)
            cbTerms.isChecked = true
        }
        return screen
    }

    @Test
    fun refusesAnInvalidCpfAndMismatchedPasswords() {
        val badCpf = fill("11144477736", "Senha#2024")
        assertEquals("CPF inválido", badCpf.binding.layoutForm.tieCpf.error.toString())
        assertFalse(badCpf.binding.layoutForm.btCreateAccount.isEnabled)
        assertFalse(fill("11144477735", "Senha#2025").binding.layoutForm.btCreateAccount.isEnabled)
    }

    @Test
    fun eachPasswordRuleImageFollowsItsRule() {
        val screen = fill("11144477735", "Senha#2024")
        fun unmet() = screen.binding.content.run { listOf(photo0, photo1, photo2, photo3, photo4, photo5, photo6) }
            .map { shadowOf(it.drawable).createdFromResId == R.drawable.ic_rule_unmet }
        assertEquals(List(7) { false }, unmet())
        screen.binding.layoutForm.tiePassword.setText("Senha#abcd")
        // No digit (photo3), and the confirmation no longer equal (photo4).
        assertEquals(listOf(false, false, false, true, true, false, false), unmet())
    }

    @Test
    fun aValidFormCreatesTheUserAndOpensTheMainScreen() {
        val screen = fill("11144477735", "Senha#2024")
        assertEquals("(81) 99999-0000", screen.binding.layoutForm.tieTelefone.text.toString())
        assertTrue(screen.binding.layoutForm.btCreateAccount.isEnabled)
        screen.binding.layoutForm.btCreateAccount.performClick()
        var next: Intent? = null
        Screens.waitFor { next = shadowOf(app).nextStartedActivity; next != null }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        val user = server.accounts.single()
        assertEquals(listOf("Ana Souza", "11144477735", "81999990000", "BR"), listOf(user["name"], user["cpf"], user["phone"], user["countryCode"]))
        assertEquals(user["token"], screen.appPreferenceHelper.token)
    }
}
