/*
 * Robolectric tests take a new user through the sign-up flow against a StandInServer that each
 * test instance starts. signUp replays the splash and introduction screens to reach
 * CreateAccountActivity, and fill types a complete form into it. The tests then check the form's
 * validation, the flag picker's round trip, and one full journey from sign-up to account deletion.
 * opened reads each screen the app starts from the application's queue of started intents, checks
 * its class and builds it. Each navigation step therefore has to be consumed in the order in which
 * the app starts the screens. The server's users, purchases and parking rates are both seeded and
 * asserted on.
 */
package br.com.renvavex.plataformamobc.ui.activities.createaccount

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import br.com.renvavex.plataformamobc.data.models.Country
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.ui.map.MapFragment
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.ui.activities.buycredits.BuyCreditsActivity
import br.com.renvavex.plataformamobc.ui.activities.buycredits.ConfirmBuyCreditsActivity
import br.com.renvavex.plataformamobc.ui.activities.buyrate.ConfirmBuyZaeActivity
import br.com.renvavex.plataformamobc.ui.activities.introduction.IntroductionActivity
import br.com.renvavex.plataformamobc.ui.activities.main.MainActivity
import br.com.renvavex.plataformamobc.ui.activities.pix.PixActivity
import br.com.renvavex.plataformamobc.ui.activities.profile.ProfileActivity
import br.com.renvavex.plataformamobc.ui.activities.profile.TabWalletActivity
import br.com.renvavex.plataformamobc.ui.activities.splash.SplashActivity
import br.com.renvavex.plataformamobc.ui.fragments.profile.ProfileEditActivity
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import preferences.AppPreferenceHelper
import standin.ParkingRate
import standin.StandInServer
import start.Screens

@RunWith(RobolectricTestRunner::class)
class CreateAccountActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test, so every test gets its own server, and the base
     * URL property is set before any activity is built. The journey test later expects this same
     * URL behind the personal-data link.
     */
    private val server = StandInServer().start().also { System.setProperty("mobc.baseUrl", it.baseUrl) }

    @After
    fun stopServer() = server.stop()

    /** The sign-up screen as a new user reaches it: the splash, then a phone typed on the introduction. */
    private fun signUp(): CreateAccountActivity {
        // retryCount belongs to SplashActivity rather than to an instance, so a value left by an
        // earlier test in the same JVM would carry over unless it is reset here.
        SplashActivity.retryCount = 0
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val introduction = opened<IntroductionActivity>().get()
        // The phone is typed as bare digits. The journey test expects it to be shown as "(81)
        // 99999-0000" on the form and stored as digits on the server.
        introduction.phone.setText("81999990000")
        tap(introduction, app.getString(R.string.introduction_sign_up))
        return opened<CreateAccountActivity>().get()
    }

    /**
     * The confirmation defaults to the password, so the two differ only when a test passes another
     * value. The cpf argument may be empty, as in the default-country test.
     */
    private fun fill(screen: CreateAccountActivity, cpf: String, confirmation: String = "Senha#2024"): CreateAccountActivity {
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
        // The form is expected to reject 11144477736 with "CPF inválido" and to accept
        // 11144477735. The second form therefore fails only because its passwords differ.
        val badCpf = fill(signUp(), "11144477736")
        assertEquals("CPF inválido", badCpf.binding.layoutForm.tieCpf.error.toString())
        assertFalse(badCpf.binding.layoutForm.btCreateAccount.isEnabled)
        // Each signUp call replays the splash and introduction screens, so the two forms are
        // separate activity instances.
        assertFalse(fill(signUp(), "11144477735", "Senha#2025").binding.layoutForm.btCreateAccount.isEnabled)
    }

    @Test
    fun eachPasswordRuleImageStandsBesideItsRulesLabel() {
        val screen = fill(signUp(), "11144477735", "Outra#2024")
        // The labels are read from resources in the same order as photo0 to photo6, so each map
        // entry pairs a rule's displayed text with whether its image shows it as met.
        val rules = listOf(R.string.password_rule_0, R.string.password_rule_1, R.string.password_rule_2, R.string.password_rule_3,
            R.string.password_rule_4, R.string.password_rule_5, R.string.password_rule_6).map(app::getString)
        // Each image's rule as met or not, under the label beside it.
        fun met() = screen.binding.content.run { listOf(photo0, photo1, photo2, photo3, photo4, photo5, photo6) }
            .associate { ((it.parent as ViewGroup).getChildAt(1) as TextView).text.toString() to (shadowOf(it.drawable).createdFromResId != R.drawable.ic_rule_unmet) }
        // With "Senha 2024" the first four rules are expected to be met and the last three not.
        // "Sol#2024" turns rules 4 and 5 to met while rule 6 stays unmet. A change to any single
        // rule's check shows up as one wrong map entry.
        screen.binding.layoutForm.tiePassword.setText("Senha 2024")
        assertEquals(rules.zip(listOf(true, true, true, true, false, false, false)).toMap(), met())
        screen.binding.layoutForm.tiePassword.setText("Sol#2024")
        assertEquals(rules.zip(listOf(true, true, true, true, true, true, false)).toMap(), met())
    }

    @Test
    fun theFlagListsTheServersCountriesTheSearchFiltersAndTheCountryTappedIsReturned() {
        val form = signUp()
        form.binding.layoutForm.ivFlag.performClick()
        // Robolectric does not launch the picker by itself, so the intent the form started for a
        // result is built into FlagActivity by hand. The test casts binding.d to RecyclerView and
        // binding.c to EditText.
        val screen = Robolectric.buildActivity(FlagActivity::class.java, shadowOf(form).nextStartedActivityForResult.intent).setup().get()
        val list = screen.binding.d as RecyclerView
        // The server's country list yields three rows, and the search text "tug" leaves one, which
        // the last assertion shows to be PT.
        assertEquals(3, list.adapter!!.itemCount)
        (screen.binding.c as EditText).setText("tug")
        assertEquals(1, list.adapter!!.itemCount)
        // A RecyclerView creates view holders only after measure and layout. Without these calls
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("PT", shadowOf(screen).resultIntent.getParcelableExtra<Country>("country")!!.code)
    }

    @Test
    fun backOnTheDefaultCountryAfterAnotherTheCpfIsNeededAgain() {
        // The CPF is left empty so that, after switching away from the default country and back,
        // the test can show that the CPF is required again.
        val form = fill(signUp(), "")
        // The order matters: "tug" picks PT first, then "Bra" returns to the default country.
        for (search in listOf("tug", "Bra")) {
            form.binding.layoutForm.ivFlag.performClick()
            val started = shadowOf(form).nextStartedActivityForResult
            val flags = Robolectric.buildActivity(FlagActivity::class.java, started.intent).setup().get()
            (flags.binding.c as EditText).setText(search)
            val list = (flags.binding.d as RecyclerView).apply { measure(0, 0); layout(0, 0, 1000, 1000) }
            shadowOf(Looper.getMainLooper()).idle()
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            // Results between activities are not delivered automatically under Robolectric.
            // receiveResult hands FlagActivity's result code and intent back to the form.
            shadowOf(form).receiveResult(started.intent, shadowOf(flags).resultCode, shadowOf(flags).resultIntent)
        }
        form.binding.layoutForm.tieTelefone.setText("81999990000")
        assertFalse(form.binding.layoutForm.btCreateAccount.isEnabled)
        form.binding.layoutForm.tieCpf.setText("11144477735")
        assertTrue(form.binding.layoutForm.btCreateAccount.isEnabled)
    }

    /** The screen the app opened last, started as Android would start it. */
    private inline fun <reified T : Activity> opened(): ActivityController<T> {
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns from the queue, so the loop polls
        // until the app has started a screen, and each started screen is consumed exactly once.
        Screens.waitFor { next = shadowOf(app).nextStartedActivity; next != null }
        assertEquals(T::class.java.name, next!!.component!!.className)
        // The screen is built from the intent the app created, so its extras reach it, and setup
        // runs it through create, start and resume.
        return Robolectric.buildActivity(T::class.java, next).setup()
    }

    private fun tap(screen: Activity, text: String) = Screens.withText(screen.window.decorView, text)!!.performClick()

    @Test
    fun aNewUserSignsUpRegistersAVehicleOfTheServersTypeParksWithPaidCreditsSeesTheirDataAndDeletesTheAccount() {
        // This rate has type "C" and a last field of 2.5. The registered vehicle is later expected
        // to have type "C", and parking with 10.00 in credits is expected to leave 10.0 − 2.5 =
        // 7.5.
        server.parkingRates["r1"] = ParkingRate("r1", "60", "C", "1 hora", 60, 2.5)
        val form = fill(signUp(), "11144477735").binding.layoutForm
        assertEquals("(81) 99999-0000", form.tieTelefone.text.toString())
        form.tvPersonalData.performClick()
        assertEquals(server.baseUrl, shadowOf(app).nextStartedActivity.getStringExtra("url"))
        form.btCreateAccount.performClick()
        val mainScreen = opened<MainActivity>()
        val main = mainScreen.get()
        // single() fails unless sign-up created exactly one user. The country code is expected to
        // be the default "BR".
        val user = server.users.single()
        assertEquals(listOf("Ana Souza", "11144477735", "81999990000", "BR"), listOf("name", "cpf", "phone", "countryCode").map { user.fields[it].asString })
        assertEquals(user.token, AppPreferenceHelper(app).token)

        // The server's open slot shows as the register card.
        fun map() = main.supportFragmentManager.findFragmentById(R.id.container) as MapFragment
        Screens.waitFor { map().binding.cards.childCount == 1 }
        map().binding.cards.getChildAt(0).findViewById<View>(R.id.card).performClick()
        // Pending fragment transactions are run so that the vehicle form is in the view tree
        // before findViewById looks for its fields.
        main.supportFragmentManager.executePendingTransactions()
        main.findViewById<EditText>(R.id.editTextPlacaLetras).setText("ABC1D23")
        main.findViewById<View>(R.id.btNewVehicle).performClick()
        Screens.waitFor { main.supportFragmentManager.findFragmentById(R.id.container) is MapFragment }
        assertEquals("C", user.vehicles.single()["type"].asString)

        main.findViewById<View>(R.id.btMenu).performClick()
        Screens.waitFor { Screens.withText(main.window.decorView, "Carteira") != null }
        tap(main, "Carteira")
        val wallet = opened<TabWalletActivity>().get()
        tap(wallet, app.getString(R.string.wallet_buy_credits))
        val buyCredits = opened<BuyCreditsActivity>().get()
        // The first value in the list is expected to produce one purchase of 10.0 by PIX.
        buyCredits.binding.rvValues.getChildAt(0).performClick()
        buyCredits.binding.btConfirmBuy.performClick()
        val confirm = opened<ConfirmBuyCreditsActivity>().get()
        tap(confirm, "Confirmar")
        val pix = opened<PixActivity>().get()
        assertEquals(listOf(10.0, "PIX"), server.purchases.single().run { listOf(value, paymentMethod) })
        assertTrue("${server.purchases.single().pixCode}\nR$ 10,00" in Screens.texts(pix))
        // Credits stay at 0 until server.pay marks the purchase as paid. The reopened wallet then
        // shows "Saldo: R$ 10.00", with a dot, while the PIX screen shows "R$ 10,00".
        assertEquals(0.0, user.credits, 0.0)
        server.pay(server.purchases.single().id)
        tap(main, "Carteira")
        val paidWallet = opened<TabWalletActivity>().get()
        Screens.waitFor { paidWallet.balance.text.toString() == "Saldo: R$ 10.00" }

        main.onBackPressedDispatcher.onBackPressed()
        Screens.waitFor { main.supportFragmentManager.findFragmentById(R.id.container) is MapFragment && map().binding.cards.childCount == 1 }
        map().binding.cards.getChildAt(0).findViewById<View>(R.id.container).performClick()
        // main is paused while ConfirmBuyZaeActivity covers it, as Android would pause it, and
        // resumed once that screen finishes, before the test waits for the card's timer.
        mainScreen.pause()
        val buy = opened<ConfirmBuyZaeActivity>().windowFocusChanged(true).get()
        // The rate options are chosen only after the rates are stored in preferences, and the
        // first entry is picked in both option groups.
        Screens.waitFor { AppPreferenceHelper(app).getRates() != null }
        Screens.choose(buy, buy.binding.clOptionRate, 0)
        Screens.choose(buy, buy.binding.clOptionPay, 0)
        buy.binding.btBuyZae.performClick()
        Screens.waitFor { buy.isFinishing }
        // 10.0 in paid credits minus the rate's 2.5 leaves 7.5.
        assertEquals(7.5, user.credits, 0.001)
        mainScreen.resume()
        Screens.waitFor { map().binding.cards.getChildAt(0)?.findViewById<View>(R.id.timerText) != null }

        main.findViewById<View>(R.id.btMenu).performClick()
        Screens.waitFor { main.findViewById<View>(R.id.layoutProfile) != null }
        main.findViewById<View>(R.id.layoutProfile).performClick()
        val profile = opened<ProfileActivity>().get()
        tap(profile, app.getString(R.string.profile_edit))
        assertEquals("Ana Souza", opened<ProfileEditActivity>().get().binding.edProfileName.text.toString())
        // The delete option is tapped on the profile screen, which is still the screen the test
        // holds after opening the edit screen.
        tap(profile, app.getString(R.string.profile_delete_account))
        Screens.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertTrue("Sua conta foi excluída." in Screens.texts(ShadowDialog.getLatestDialog().window!!.decorView))
        // The server has no users left once the deletion dialog shows. Dismissing the dialog is
        // then expected to start IntroductionActivity.
        assertEquals(emptyList<Any>(), server.users)
        ShadowDialog.getLatestDialog().dismiss()
        opened<IntroductionActivity>()
    }
}
