/*
 * Retrofit interface with two form-encoded POSTs: addUser is answered with a LoginResponse, and
 * validateUser with a WsResponse.
 */
package account

import br.com.renvavex.plataformamobc.data.models.response.LoginResponse
import br.com.renvavex.plataformamobc.data.models.response.WsResponse
import io.reactivex.Single
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface SignUpService {
    /**
     * Both calls post to the same path, so only the field map differs between them.
     */
    @FormUrlEncoded
    @POST("ws")
    fun addUser(@FieldMap params: Map<String, String>): Single<LoginResponse>

    @FormUrlEncoded
    @POST("ws")
    fun validateUser(@FieldMap params: Map<String, String>): Single<WsResponse>
}
