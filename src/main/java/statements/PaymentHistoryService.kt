/*
 * Retrofit interface posting form-encoded parameters to the ws endpoint, one form field per map
 * entry, and returning a single PaymentHistoryResponse.
 */
package statements

import br.com.renvavex.plataformamobc.data.models.response.PaymentHistoryResponse
import io.reactivex.Single
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface PaymentHistoryService {
    @FormUrlEncoded
    @POST("ws")
    fun loadPaymentHistory(@FieldMap params: Map<String, String>): Single<PaymentHistoryResponse>
}
