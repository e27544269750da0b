package br.com.renvavex.plataformamobc.data.models.response

import br.com.renvavex.plataformamobc.data.models.ErrorMessage

class InfoResponse(val data: Data? = null, val errorMessage: ErrorMessage? = null) {
    class Data(val configuration: Configuration? = null)

    class Configuration(val cityName: String? = null, val defaultName: String? = null)
}
