package br.com.renvavex.plataformamobc.ui.activities.turncard

import app.errors.BikeStationMapHelper
import base.MaskInputCallback
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import preferences.AppPreferenceHelper
import requests.TurnCardRequest

/** Sends a card's credits request (turnCard); the server call it makes is not in this repository. */
interface CreditCardPresenter {
    fun turnCard(request: TurnCardRequest)
}

/** The screen a card is chosen on (SelectCardDialog mode 1) to turn credits into it. */
class TurnCardActivity : MaskInputCallback() {
    lateinit var presenterCreditCard: CreditCardPresenter

    fun getPreferences() = AppPreferenceHelper(this)

    fun showMessage(error: ErrorMessage) = BikeStationMapHelper.createErrorDialog(this, error).show()
}
