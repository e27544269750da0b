/*
 * Declares the Retrofit call that posts form fields to ws and emits one MessageResponse as a
 * Single.
 */
package routing

import br.com.renvavex.plataformamobc.data.models.response.MessageResponse
import io.reactivex.Single
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface RouteService {
    @FormUrlEncoded
    @POST("ws")
    fun findRoute(@FieldMap params: Map<String, String>): Single<MessageResponse>
}
