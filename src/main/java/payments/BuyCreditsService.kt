/*
 * Retrofit call that buys credits by posting form fields to the ws endpoint and answers with a PIX
 * response.
 */
package payments

import br.com.renvavex.plataformamobc.data.models.response.PixResponse
import io.reactivex.Single
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface BuyCreditsService {
    @FormUrlEncoded
    @POST("ws")
    fun buyCredits(@FieldMap params: Map<String, String>): Single<PixResponse>
}
