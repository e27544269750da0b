/*
 * Declares the Retrofit services for the server's debit and payment calls, and the classes that
 * build their form fields. Each service method posts a form-encoded map to the same "ws" path and
 * returns an RxJava Single. The request classes only fill a params map, keyed by the field names
 * that are sent.
 */
package debitapi

import br.com.renvavex.plataformamobc.data.models.response.DebitoResponse
import br.com.renvavex.plataformamobc.data.models.response.UserResponse
import io.reactivex.Single
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * query and update share one path and signature, so the fields passed in decide what the server
 * does with each call.
 */
interface DebitService {
    @FormUrlEncoded
    @POST("ws")
    fun query(@FieldMap params: Map<String, String>): Single<DebitoResponse>

    @FormUrlEncoded
    @POST("ws")
    fun update(@FieldMap params: Map<String, String>): Single<DebitoResponse>
}

interface PaymentService {
    @FormUrlEncoded
    @POST("ws")
    fun pay(@FieldMap params: Map<String, String>): Single<UserResponse>
}

/** Looks up a debit by its id. */
class DebitQueryRequest(debitId: String) {
    /**
     * A mutable HashMap holding one entry, the debit id under "debitId".
     */
    @JvmField val params = hashMapOf("debitId" to debitId)
}

/** A debit card payment of a parking rate. */
class DebitUpdateRequest(
    installments: String, cardId: String, userToken: String, userId: String, rateId: String, latitude: String,
    longitude: String, vehicleId: String, usageId: String, parkingType: String, paymentCode: String, extraInfo: String,
) {
    /**
     * Each constructor argument goes unchanged under its own key, so all twelve fields are always
     * sent, even as empty strings.
     */
    @JvmField val params = hashMapOf(
        "installments" to installments, "cardId" to cardId, "userToken" to userToken, "userId" to userId,
        "rateId" to rateId, "latitude" to latitude, "longitude" to longitude, "vehicleId" to vehicleId,
        "usageId" to usageId, "parkingType" to parkingType, "paymentCode" to paymentCode, "extraInfo" to extraInfo,
    )
}
