package br.com.renvavex.plataformamobc.ui.activities.buypass

import base.MaskInputCallback

/** Confirming a bike pass purchase (opened by the ticket screen). */
class ConfirmBuyActivity : MaskInputCallback()
