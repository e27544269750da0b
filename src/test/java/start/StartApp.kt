/*
 * Runs as one JUnit test that walks the app and prints what it finds rather than asserting it.
 * open() builds whichever activity an intent names and hands it to show(), which prints the
 * visible texts and writes a PNG named after the activity's class. Each wait is wrapped in
 * runCatching, so a screen that never appears ends the walk quietly instead of failing the run.
 * The server's base URL is set as a system property before launch, and its recorded devices and
 * calls are printed at the end.
 */
package start

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.content.Context
import org.robolectric.RuntimeEnvironment
import android.view.ViewGroup
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.ui.activities.createaccount.CreateAccountActivity
import br.com.renvavex.plataformamobc.ui.activities.introduction.IntroductionActivity
import br.com.renvavex.plataformamobc.ui.activities.splash.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.StandInServer
import java.io.File

/**
 * Starts the app as the launcher would: the stand-in server on this machine, then SplashActivity
 * under Robolectric, printing what each screen shows until the next screen opens; a new user then
 * goes on from the introduction through the sign-up to the main screen.
 * Run: mvn -B test -Dtest=StartApp [-Dstart.server=off] [-Dstart.network=off]
 * [-Dstart.type=WEBVIEW -Dstart.redirect=https://example.org]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val server = StandInServer().start()
        System.setProperty("mobc.baseUrl", server.baseUrl)
        // With start.server=off, the server stops after its URL is set, so the app meets refused
        // connections.
        if (System.getProperty("start.server") == "off") server.stop()
        if (System.getProperty("start.network") == "off") {
            val manager = RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // With start.network=off, the active network is removed, so the app sees no
            // connection.
            shadowOf(manager).setActiveNetworkInfo(null)
        }
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        // start.type and start.redirect become the type and redirect extras that the splash reads.
        System.getProperty("start.type")?.let { intent.putExtra("type", it).putExtra("redirect", System.getProperty("start.redirect")) }
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        show(splash)
        val application = RuntimeEnvironment.getApplication()
        var next: Intent? = null
        runCatching {
            Screens.waitFor(15) {
                next = shadowOf(application).nextStartedActivity
                // The wait ends at the first of three outcomes: a next screen, a splash dialog, or
                // the splash finishing. After 15 seconds, runCatching swallows the timeout.
                next != null || splash.dialog?.dialog != null || splash.isFinishing
            }
        }
        // Shown again to print the state after the wait; this overwrites the SplashActivity.png
        // taken at launch.
        show(splash)
        splash.dialog?.let { println("Dialog: ${it.title} | ${it.message} | ${it.positiveText}") }
        // next stays null when no screen opened, and in that case nothing further is opened.
        val screen = next?.let(::open)
        // A new user goes on as one would: a phone on the introduction, then the sign-up's form.
        if (screen is IntroductionActivity) {
            // After the phone is typed, child 2 of the phone field's parent is clicked. The walk
            // expects that click to start CreateAccountActivity.
            screen.phone.setText("81999990000")
            (screen.phone.parent as ViewGroup).getChildAt(2).performClick()
            val signUp = open(shadowOf(screen).nextStartedActivity) as CreateAccountActivity
            // Every form field is filled, the two passwords are equal and the terms box is checked
            // before the create button is pressed.
            signUp.binding.layoutForm.apply {
                tieName.setText("Ana Souza"); tieEmail.setText("ana@example.com"); tieCpf.setText("11144477735")
                tieDob.setText("01021990"); tieRua.setText("Rua do Sol, 10"); cbTerms.isChecked = true
                tiePassword.setText("Senha#2024"); tiePasswordConfirmation.setText("Senha#2024")
            }
            show(signUp)
            signUp.binding.layoutForm.btCreateAccount.performClick()
            runCatching { Screens.waitFor(15) { next = shadowOf(application).nextStartedActivity; next != null } }
            // The main screen is shown once its cards group has any child, or after 15 seconds if
            // it never fills.
            next?.let(::open)?.let { main ->
                runCatching { Screens.waitFor(15) { main.findViewById<ViewGroup>(R.id.cards)?.childCount ?: 0 > 0 } }
                show(main)
            }
        }
        println("Server: devices ${server.devices}, calls ${server.calls.map { it["ws"] }}")
        server.stop()
    }

    /**
     * The class comes from the intent's component, so the intent must be explicit; a missing
     * component throws at the !!.
     */
    private fun open(intent: Intent): Activity {
        // Prints every extra with its value, or an empty string when the intent has no extras.
        println("Opens: ${intent.component?.className} ${intent.extras?.keySet()?.associateWith { key -> intent.extras?.get(key) } ?: ""}")
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get().also(::show)
    }

    private fun show(activity: Activity) {
        val name = activity.javaClass.simpleName
        println("== $name shows: ${Screens.texts(activity)}")
        // The path is relative to the working directory, and one file per class name means a later
        // show of the same activity replaces the earlier picture.
        val file = File("target/screens/$name.png")
        Screens.screenshot(activity, file)
        println("   screenshot: ${file.absolutePath}")
    }
}
