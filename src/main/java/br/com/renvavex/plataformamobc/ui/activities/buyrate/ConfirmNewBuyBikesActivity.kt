package br.com.renvavex.plataformamobc.ui.activities.buyrate

import base.MaskInputCallback

/** Confirming a bike ticket purchase (opened by the ticket screen). */
class ConfirmNewBuyBikesActivity : MaskInputCallback()
