package br.com.renvavex.plataformamobc.ui.activities.qrcode

import android.content.Intent
import base.MaskInputCallback

/** Reading a bike's QR code (opened by the ticket screen). */
class QrCodeActivity : MaskInputCallback() {
    /** Hands the read code ("0" for a typed-in one) and the typed code back to the screen that asked. */
    fun validateCode(scannedCode: String, typedCode: String) {
        setResult(RESULT_OK, Intent().putExtra("scannedCode", scannedCode).putExtra("typedCode", typedCode))
        finish()
    }

    companion object {
        @JvmStatic var typedCode = ""
        @JvmStatic var manualEntry = false
        @JvmStatic var scannedCode = ""
    }
}
