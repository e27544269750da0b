/*
 * Gson answer types for parking, rates, debit, boleto and PIX calls; each exposes its error
 * message through WsAnswer, so shared handling can check it before reading data.
 */
package br.com.renvavex.plataformamobc.data.models.response

import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.Rates
import br.com.renvavex.plataformamobc.data.models.User
import br.com.renvavex.plataformamobc.data.models.Vehicle
import helpers.WsAnswer

class ActivateParkingResponse(val data: Data? = null, override val errorMessage: ErrorMessage? = null) : WsAnswer {
    class Data(val user: User? = null, val vehicles: List<Vehicle>? = null)
}

class RateResponse(val data: Data? = null, override val errorMessage: ErrorMessage? = null) : WsAnswer {
    /**
     * Rates wraps the rate list in its items field.
     */
    class Data(val rates: Rates? = null)
}

/**
 * Carries no data, only the error message that tells the outcome.
 */
class OpenRateResponse(override val errorMessage: ErrorMessage? = null) : WsAnswer

/** A debit payment's page: data (purchase) or result (irregularities). */
class DebitoResponse(val data: Url? = null, val result: Url? = null, override val errorMessage: ErrorMessage? = null) : WsAnswer {
    class Url(val url: String? = null)
}

class BoletoResponse(val data: Data? = null, override val errorMessage: ErrorMessage? = null) : WsAnswer {
    class Data(val boletos: List<Boleto>? = null)

    /**
     * Barcode, value and due date stay as the server's strings, with no parsing here.
     */
    class Boleto(val barcode: String? = null, val value: String? = null, val dueDate: String? = null)
}

class PixResponse(val data: Data? = null, override val errorMessage: ErrorMessage? = null) : WsAnswer {
    class Data(val qrCode: String? = null, val copyPaste: String? = null, val value: String? = null)
}
