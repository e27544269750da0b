/*
 * Retrofit calls that activate a parking session or query a vehicle's parking. Each posts a
 * form-field map to the ws endpoint, and the request classes build those maps from their
 * constructor arguments.
 */
package parkingapi

import br.com.renvavex.plataformamobc.data.models.response.ActivateParkingResponse
import com.google.gson.JsonObject
import io.reactivex.Single
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ParkingService {
    @FormUrlEncoded
    @POST("ws")
    fun activateParking(@FieldMap params: Map<String, String>): Single<ActivateParkingResponse>

    @FormUrlEncoded
    @POST("ws")
    fun queryParking(@FieldMap params: Map<String, String>): Single<JsonObject>
}

/** Activates (or renews) parking of a vehicle at a rate, paid by the payment code. */
class ActivateParkingRequest(
    sessionKey: String, userToken: String, userId: String, latitude: String, longitude: String, vehicleId: String,
    originLatitude: String, originLongitude: String, cardId: String, rateId: String, paymentCode: String,
    usageId: String, parkingType: String, couponCode: String, cvv: String,
) {
    /**
     * Each argument goes in under a key of the same name, and all fifteen are sent exactly as
     * given, including empty strings.
     */
    @JvmField val params = hashMapOf(
        "sessionKey" to sessionKey, "userToken" to userToken, "userId" to userId, "latitude" to latitude,
        "longitude" to longitude, "vehicleId" to vehicleId, "originLatitude" to originLatitude,
        "originLongitude" to originLongitude, "cardId" to cardId, "rateId" to rateId, "paymentCode" to paymentCode,
        "usageId" to usageId, "parkingType" to parkingType, "couponCode" to couponCode, "cvv" to cvv,
    )
}

class ParkingQueryRequest(userToken: String, userId: String, vehicleId: String) {
    /**
     * Typed as Map<*, *>, so it must be cast before it can go to queryParking, which takes
     * Map<String, String>.
     */
    @JvmField val params: Map<*, *> = hashMapOf("userToken" to userToken, "userId" to userId, "vehicleId" to vehicleId)
}
