/*
 * City info answer as Gson reads it: the configuration, the vehicle types users may register and
 * the countries, or an error message.
 */
package br.com.renvavex.plataformamobc.data.models.response

import br.com.renvavex.plataformamobc.data.models.Country
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.VehicleType

class InfoResponse(val data: Data? = null, val errorMessage: ErrorMessage? = null) {
    class Data(val configuration: Configuration? = null, val vehicleTypes: List<VehicleType>? = null, val countries: List<Country>? = null)

    class Configuration(
        val cityName: String? = null,
        val defaultName: String? = null,
        val validateUser: Boolean? = null,
        val bannerMessage: String? = null,
        private val baseUrl: String? = null,
        private val supportUrl: String? = null
    ) {
        /**
         * The URLs are private fields read only through these explicit getters.
         */
        fun getBaseUrl() = baseUrl

        fun getSupportUrl() = supportUrl

        // The sign-up screen's names for the same settings.
        val requiresValidation: Boolean?
            get() = validateUser
        val photoHelpMessage: String?
            get() = bannerMessage
    }
}
