package br.com.renvavex.plataformamobc.data.models.response

import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.Vehicle

class VehicleResponse(val data: Data? = null, val errorMessage: ErrorMessage? = null) {
    class Data(val vehicle: Vehicle)
}
