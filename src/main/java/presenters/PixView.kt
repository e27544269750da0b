package presenters

import br.com.renvavex.plataformamobc.data.models.response.PixResponse
import payment.PaymentView

interface PixView : PaymentView {
    fun onPixSuccess(response: PixResponse)
}
