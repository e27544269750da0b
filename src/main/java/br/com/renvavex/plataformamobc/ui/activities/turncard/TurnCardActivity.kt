/*
 * Builds the credit card presenter first, with this activity as its view and context, then loads
 * the saved cards and shows them in a SelectCardDialog that reports back to this activity. Errors
 * and the presenter's answers both end in an error dialog.
 */
package br.com.renvavex.plataformamobc.ui.activities.turncard

import android.os.Bundle
import app.core.ResponseView
import app.di2.InteractorModule
import app.errors.AppDialogs
import base.MaskInputCallback
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.response.CreditCardResponse
import cards.SelectCardDialog
import cards.WalletService
import io.reactivex.disposables.Disposable
import config.ImageCacheConfig
import messaging.MessageListener
import preferences.AppPreferenceHelper
import requests.TurnCardRequest
import utils.ErrorMessages

/** Sends a card's credits request (turnCard): the credit card presenter (ViewPresenter kind 9). */
interface CreditCardPresenter {
    fun turnCard(request: TurnCardRequest)
}

/** The screen a card is chosen on (SelectCardDialog mode 1, listing the saved cards) to turn credits into it. */
class TurnCardActivity : MaskInputCallback(), MessageListener, ResponseView {
    lateinit var presenterCreditCard: CreditCardPresenter
    /**
     * Held so onDestroy can stop the saved-cards load.
     */
    private var cardsCall: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenterCreditCard = InteractorModule().apply { appConfig = ImageCacheConfig(this@TurnCardActivity, false) }.build()
            .provideCreditCardInteractor().also {
                it.view = this
                it.context = this
            }
        // A failed load shows the default error instead of the dialog.
        cardsCall = WalletService.savedCards(this).subscribe({ saved ->
            SelectCardDialog().apply { cards = saved; mode = 1; cardListener = this@TurnCardActivity }.show(supportFragmentManager, null)
        }, { showMessage(ErrorMessages.defaultError()) })
    }

    override fun onDestroy() {
        // Disposed before super, so a late answer no longer reaches a screen being destroyed.
        cardsCall?.dispose()
        super.onDestroy()
    }

    /**
     * A new helper on each call.
     */
    fun getPreferences() = AppPreferenceHelper(this)

    fun showMessage(error: ErrorMessage) = AppDialogs.createErrorDialog(this, error).show()

    /**
     * Errors reported through ResponseView use the same dialog.
     */
    override fun showError(error: ErrorMessage) = showMessage(error)

    /** The server's message about the chosen card. */
    override fun onResponse(response: Any) = showMessage((response as CreditCardResponse).getMessage().getMessage())
}
