/*
 * Robolectric tests that drive wallet screens against a StandInServer started fresh for each test,
 * then check both what the screen shows and what the server recorded. The @Before step starts the
 * server, puts its base URL in the mobc.baseUrl system property, adds the test's user and maps the
 * application's imei to that user in the server's logins. @After stops whichever server the field
 * holds at the end. Each test builds an activity, clicks views found by id or by their position
 * among siblings, and polls with waitFor until the screen reacts before asserting.
 */
package wallet

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.ui.activities.buypass.ConfirmBuyActivity
import br.com.renvavex.plataformamobc.ui.activities.chatbot.ChatBotActivity
import br.com.renvavex.plataformamobc.ui.activities.elderly.ElderlyActivity
import br.com.renvavex.plataformamobc.ui.activities.history.PaymentHistoryActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog
import br.com.renvavex.plataformamobc.ui.activities.turncard.TurnCardActivity
import cards.SelectCardDialog
import br.com.renvavex.plataformamobc.PlataformaMobcApplication
import org.robolectric.Shadows.shadowOf
import standin.StandInPurchase
import standin.StandInServer
import standin.StandInUser
import start.Screens.texts
import start.Screens.waitFor

/** The pass purchase, the elderly registration, the payment history, the chat and the card turn are
 * screens that nothing in the app opens yet: those tests open them themselves. */
@RunWith(RobolectricTestRunner::class)
class WalletTest {
    private lateinit var server: StandInServer
    /**
     * JUnit builds a new test instance for each test, so every test starts from a fresh user that
     * it can change freely.
     */
    private val user = StandInUser("u1", "tok-1")

    @Before
    fun startServer() {
        server = StandInServer().start()
        // Set before any activity is built, so every screen in the test sees this server's
        // address.
        System.setProperty("mobc.baseUrl", server.baseUrl)
        server.users += user
        // Maps this device's imei to the user in the server's logins.
        server.logins[PlataformaMobcApplication.imei] = user
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun aBoughtPassIsPaidFromTheBalanceAndClosesTest() {
        user.credits = 20.0
        // The value is passed as text; with 20.0 in credits and a price of 15, the balance left is
        // 20 - 15 = 5.0.
        val intent = Intent(RuntimeEnvironment.getApplication(), ConfirmBuyActivity::class.java).putExtra("pass", "Mensal").putExtra("value", "15")
        val buy = Robolectric.buildActivity(ConfirmBuyActivity::class.java, intent).setup().get()
        (buy.progress.parent as android.view.ViewGroup).getChildAt(0).performClick()
        // The balance is checked only after the screen finishes, which gives the purchase time to
        // reach the server.
        waitFor { buy.isFinishing }
        assertEquals(5.0, user.credits, 0.001)
    }

    @Test
    fun elderlyRegistrationShowsTheServersAnswerTest() {
        val elderly = Robolectric.buildActivity(ElderlyActivity::class.java).setup().get()
        // The form's children are read by position: index 0 is the input and index 1 is the button
        // that sends it.
        val form = elderly.answer.parent as android.view.ViewGroup
        (form.getChildAt(0) as android.widget.EditText).setText("12345678901")
        form.getChildAt(1).performClick()
        waitFor { elderly.answer.text.isNotEmpty() }
        assertEquals("Cadastro de idoso realizado.", elderly.answer.text.toString())
    }

    @Test
    fun paymentHistoryCopiesThePixCodeTest() {
        server.purchases += StandInPurchase("1", user, "Crédito", 20.0, "PIX")
        val history = Robolectric.buildActivity(PaymentHistoryActivity::class.java).setup().get()
        lateinit var list: RecyclerView
        waitFor {
            // The list may not be found until layout, hence the null-safe chain; it also captures
            // the list and holds only once exactly one row is attached.
            history.findViewById<RecyclerView>(R.id.rvPayments)?.also { list = it }?.childCount == 1
        }
        val copy = (list.getChildAt(0) as android.view.ViewGroup).getChildAt(1) as Button
        assertEquals("Copiar", copy.text.toString())
        copy.performClick()
        val clipboard = history.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(server.purchases.single().pixCode, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun chatShowsTheErrorWhileTheServerIsDownAndAnswersWhenItIsBackTest() {
        val chat = Robolectric.buildActivity(ChatBotActivity::class.java).setup().get()
        val input = chat.findViewById<android.widget.EditText>(R.id.edtMessage)
        val send = chat.findViewById<android.view.View>(R.id.btSend)
        // The port is read before the server stops, so the server restarted on it still matches
        // the base URL set earlier.
        val port = java.net.URI(server.baseUrl).port
        server.stop()
        input.setText("Oi")
        send.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Por favor, tente novamente!", ShadowToast.getTextOfLatestToast())
        assertTrue(send.isEnabled)
        // The new server starts empty, so the user and the login are added again. Keeping it in
        // the field lets @After stop it.
        server = StandInServer(port).start().apply { users += user; logins[PlataformaMobcApplication.imei] = user }
        input.setText("Olá")
        send.performClick()
        waitFor { chat.messages.size == 3 }
        // The reply numbers the message 1 because the first send reached no server and the
        // restarted one counts from zero.
        assertEquals("Recebemos sua mensagem nº 1: Olá", chat.messages[2].message)
        assertTrue(texts(chat).containsAll(listOf("Olá", "Recebemos sua mensagem nº 1: Olá")))
    }

    @Test
    fun aCardChosenToTurnCreditsIntoGoesToTheServerTest() {
        // Card id 7 is the value the server must later receive as cardId.
        user.cards += com.google.gson.JsonObject().apply { addProperty("id", "7"); addProperty("label", "Visa 1234") }
        val screen = Robolectric.buildActivity(TurnCardActivity::class.java).setup().get()
        // The screen lists the saved cards (ws64) to choose from.
        waitFor { screen.supportFragmentManager.fragments.singleOrNull() is SelectCardDialog }
        val dialog = screen.supportFragmentManager.fragments.single() as SelectCardDialog
        assertEquals(listOf("Visa 1234"), texts(dialog.requireView()))
        (dialog.view as android.view.ViewGroup).getChildAt(0).performClick()
        waitFor { ShadowDialog.getLatestDialog() is AlertDialog }
        // The server's last recorded call carries the id of the card that was tapped.
        assertEquals("7", server.calls.last()["cardId"])
        assertEquals("Créditos enviados ao cartão Visa 1234.",
            (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
    }
}
