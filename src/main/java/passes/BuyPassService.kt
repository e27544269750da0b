/*
 * Retrofit call that buys a pass by posting form fields to the ws endpoint and answers with a
 * subscription purchase response.
 */
package passes

import br.com.renvavex.plataformamobc.data.models.response.BuySubscriptionResponse
import io.reactivex.Single
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface BuyPassService {
    @FormUrlEncoded
    @POST("ws")
    fun buyPass(@FieldMap params: Map<String, String>): Single<BuySubscriptionResponse>
}
