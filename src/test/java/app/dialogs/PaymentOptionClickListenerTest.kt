/*
 * Checks that a PaymentOptionClickListener clicked on a ConfirmNewBuyZaeActivity set to debit does
 * four things. It stores the card's id and the option itself on the screen and sets the payment
 * method. It shows the card name with the debit label and dismisses the dialog it was called from.
 */
package app.dialogs

import android.content.DialogInterface
import br.com.renvavex.plataformamobc.data.models.PaymentOption
import br.com.renvavex.plataformamobc.ui.activities.buyrate.ConfirmNewBuyZaeActivity
import enums.PaymentTypeEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PaymentOptionClickListenerTest {
    private var dismissed = false
    /**
     * Records dismiss calls, so the test can tell that the listener closed its dialog.
     */
    private val dialog = object : DialogInterface {
        override fun cancel() {}

        override fun dismiss() {
            dismissed = true
        }
    }

    /** Nothing in the app opens ConfirmNewBuyZaeActivity or builds this listener for it: the test does both. */
    @Test
    fun pickedCardBecomesThePurchasePayment() {
        val screen = Robolectric.buildActivity(ConfirmNewBuyZaeActivity::class.java).setup().get()
        screen.selectedType = PaymentTypeEnum.DEBIT
        val card = PaymentOption("card-7", "Visa", "Visa final 1234")
        PaymentOptionClickListener(0, screen, card, 1).onClick(dialog, 3)
        // paymentMethod is read through the class rather than the screen instance, so its value is
        // shared by every instance.
        assertEquals("C", ConfirmNewBuyZaeActivity.paymentMethod)
        assertEquals("card-7", screen.paymentOptionId)
        assertEquals("Visa - Débito", screen.binding.paymentOptionText.text.toString())
        assertTrue(dismissed && screen.selectedOption === card)
    }
}
