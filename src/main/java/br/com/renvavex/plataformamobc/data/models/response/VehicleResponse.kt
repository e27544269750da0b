/*
 * Answer carrying a single vehicle in data, plus the error message that WsAnswer exposes.
 */
package br.com.renvavex.plataformamobc.data.models.response

import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.Vehicle
import helpers.WsAnswer

class VehicleResponse(val data: Data? = null, override val errorMessage: ErrorMessage? = null) : WsAnswer {
    class Data(val vehicle: Vehicle)
}
