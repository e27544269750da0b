/*
 * Retrofit interface with three form-encoded POSTs to the ws path. activeVehicles emits its
 * answers as an Observable of ActivedVechicleResponse, while deactivate and saveToken each return
 * a Single VehicleResponse.
 */
package activevehicle

import br.com.renvavex.plataformamobc.data.models.response.ActivedVechicleResponse
import io.reactivex.Observable
import io.reactivex.Single
import br.com.renvavex.plataformamobc.data.models.response.VehicleResponse
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ActiveVehicleService {
    @FormUrlEncoded
    @POST("ws")
    fun activeVehicles(@FieldMap params: Map<String, String>): Observable<ActivedVechicleResponse>

    @FormUrlEncoded
    @POST("ws")
    fun deactivate(@FieldMap params: Map<String, String>): Single<VehicleResponse>

    @FormUrlEncoded
    @POST("ws")
    fun saveToken(@FieldMap params: Map<String, String>): Single<VehicleResponse>
}
