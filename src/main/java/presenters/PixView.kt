package presenters

import br.com.renvavex.plataformamobc.data.models.response.PixResponse
import payment.PaymentView

interface PixView : PaymentView {
    /** Screens name the answer onPixSuccess or onPixResponse. */
    fun onPixSuccess(response: PixResponse) = onPixResponse(response)

    fun onPixResponse(response: PixResponse) {}
}
