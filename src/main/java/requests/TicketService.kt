/*
 * Declares the Retrofit call that posts form fields to ws and emits one TicketsResponse as an
 * RxJava Single.
 */
package requests

import br.com.renvavex.plataformamobc.data.models.response.TicketsResponse
import io.reactivex.Single
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface TicketService {
    @FormUrlEncoded
    @POST("ws")
    fun fetchVehicleFines(@FieldMap params: Map<String, String>): Single<TicketsResponse>
}
