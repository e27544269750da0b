/*
 * Retrofit call that posts form fields to the ws endpoint and returns the info check's response as
 * an RxJava Single.
 */
package info

import br.com.renvavex.plataformamobc.data.models.response.InfoResponse
import io.reactivex.Single
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface InfoService {
    @FormUrlEncoded
    @POST("ws")
    fun check(@FieldMap params: Map<String, String>): Single<InfoResponse>
}
