package br.com.renvavex.plataformamobc.data.models.response

import br.com.renvavex.plataformamobc.data.models.ErrorMessage

/** The server's answer with bike stations. */
class StationResponse(var data: Data? = null, var errorMessage: ErrorMessage? = null) {
    class Data(var stations: List<Station> = emptyList())

    class Station(var id: String? = null, var name: String? = null, var latitude: Double? = null, var longitude: Double? = null)
}
