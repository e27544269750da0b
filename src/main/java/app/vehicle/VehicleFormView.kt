package app.vehicle

import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.VehicleType
import br.com.renvavex.plataformamobc.data.models.response.VehicleResponse

/** The register-vehicle form, as its presenter sees it. */
interface VehicleFormView {
    fun showError(error: ErrorMessage)
    fun setLoading(loading: Boolean)
    fun onVehicleRegistered(vehicleResponse: VehicleResponse)
    /** The type tapped in the form's type list. */
    fun onVehicleTypeSelected(type: VehicleType)
}
