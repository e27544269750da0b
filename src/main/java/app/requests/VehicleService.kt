/*
 * Declares the vehicle registration call: a form-encoded POST of the request's fields to the ws
 * path, answered by one VehicleResponse.
 */
package app.requests

import br.com.renvavex.plataformamobc.data.models.response.VehicleResponse
import io.reactivex.Single
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface VehicleService {
    @FormUrlEncoded
    @POST("ws")
    fun registerVehicle(@FieldMap params: Map<String, String>): Single<VehicleResponse>
}
