package br.com.renvavex.plataformamobc.ui.activities.qrcode

import base.MaskInputCallback

/** Reading a bike's QR code (opened by the ticket screen). */
class QrCodeActivity : MaskInputCallback()
