package br.com.renvavex.plataformamobc.ui.activities.createaccount

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import app.ui.map.MapFragment
import app.vehicle.VehicleFormFragment
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.Country
import br.com.renvavex.plataformamobc.ui.activities.buycredits.ConfirmBuyCreditsActivity
import br.com.renvavex.plataformamobc.ui.activities.buyrate.ConfirmBuyZaeActivity
import br.com.renvavex.plataformamobc.ui.activities.splash.SplashActivity
import br.com.renvavex.plataformamobc.ui.fragments.profile.ProfileEditActivity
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
import preferences.AppPreferenceHelper
import standin.ParkingRate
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
        val user = server.users.single()
        assertEquals(listOf("Ana Souza", "11144477735", "81999990000", "BR"), listOf("name", "cpf", "phone", "countryCode").map { user.fields[it].asString })
        assertEquals(user.token, screen.appPreferenceHelper.token)
    }

    @Test
    fun aNewUserSeesTheirDataRegistersAVehicleOfTheServersTypeAndParksWithPaidCredits() {
        server.parkingRates["r1"] = ParkingRate("r1", "60", "1", "1 hora", 60, 2.5)
        SplashActivity.retryCount = 0
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        Screens.waitFor { shadowOf(app).nextStartedActivity != null }
        val form = fill("11144477735", "Senha#2024").binding.layoutForm
        form.tvPersonalData.performClick()
        assertEquals(server.baseUrl, shadowOf(app).nextStartedActivity.getStringExtra("url"))
        form.btCreateAccount.performClick()
        var next: Intent? = null
        Screens.waitFor { next = shadowOf(app).nextStartedActivity; next != null }
        val user = server.users.single()
        val edit = Robolectric.buildActivity(ProfileEditActivity::class.java, Intent(app, ProfileEditActivity::class.java)).setup().get()
        assertEquals("Ana Souza", edit.binding.edProfileName.text.toString())

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        main.supportFragmentManager.beginTransaction().replace(R.id.container, VehicleFormFragment()).commitNow()
        main.findViewById<EditText>(R.id.editTextPlacaLetras).setText("ABC1D23")
        main.findViewById<View>(R.id.btNewVehicle).performClick()
        Screens.waitFor { main.supportFragmentManager.findFragmentById(R.id.container) is MapFragment }
        assertEquals("1", user.vehicles.single()["type"].asString)

        val credits = Intent(app, ConfirmBuyCreditsActivity::class.java).putExtra("value", "5").putExtra("paymentMethod", "PIX")
        val buyCredits = Robolectric.buildActivity(ConfirmBuyCreditsActivity::class.java, credits).setup().get()
        (buyCredits.answer.parent as ViewGroup).getChildAt(1).performClick()
        Screens.waitFor { user.credits == 0.0 && buyCredits.answer.text.startsWith("Compra realizada") }
        server.pay(server.purchases.single().id)

        val map = main.supportFragmentManager.findFragmentById(R.id.container) as MapFragment
        Screens.waitFor { map.binding.cards.childCount == 1 }
        map.binding.cards.getChildAt(0).findViewById<View>(R.id.container).performClick()
        val buy = Robolectric.buildActivity(ConfirmBuyZaeActivity::class.java, shadowOf(main).nextStartedActivity).setup().windowFocusChanged(true).get()
        Screens.waitFor { AppPreferenceHelper(app).getRates() != null }
        Screens.choose(buy, buy.binding.clOptionRate, 0)
        Screens.choose(buy, buy.binding.clOptionPay, 0)
        buy.binding.btBuyZae.performClick()
        Screens.waitFor { buy.isFinishing }
        assertEquals(2.5, user.credits, 0.001)
        main.navigateTo(R.id.homeFragment)
        Screens.waitFor { (main.supportFragmentManager.findFragmentById(R.id.container) as MapFragment).binding.cards.getChildAt(0)?.findViewById<View>(R.id.timerText) != null }
    }
}
