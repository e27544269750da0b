/*
 * Retrofit interface that posts form-encoded field parameters to the ws path and returns one
 * ZipcodeResponse as an RxJava Single.
 */
package zipcode

import br.com.renvavex.plataformamobc.data.models.response.ZipcodeResponse
import io.reactivex.Single
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ZipcodeService {
    @FormUrlEncoded
    @POST("ws")
    fun find(@FieldMap params: Map<String, String>): Single<ZipcodeResponse>
}
