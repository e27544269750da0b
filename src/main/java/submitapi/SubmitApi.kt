/*
 * Retrofit interface that posts form fields to ws for a BoletoResponse, and the request that
 * builds its field map.
 */
package submitapi

import br.com.renvavex.plataformamobc.data.models.response.BoletoResponse
import io.reactivex.Single
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface SubmitService {
    @FormUrlEncoded
    @POST("ws")
    fun submit(@FieldMap params: Map<String, String>): Single<BoletoResponse>
}

/** Asks for a boleto paying the rate. */
class SubmitRequest(userToken: String, userId: String, rateId: String) {
    /**
     * Keys are the form field names; all three values are non-null strings by type.
     */
    @JvmField val params = hashMapOf("userToken" to userToken, "userId" to userId, "rateId" to rateId)
}
