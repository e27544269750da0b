/*
 * Retrofit calls that list, appeal and cancel irregularities. Each posts form fields to the same
 * ws endpoint and returns raw JSON, and the request classes build those field maps.
 */
package irregularityapi

import com.google.gson.JsonObject
import io.reactivex.Single
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface IrregularityService {
    @FormUrlEncoded
    @POST("ws")
    fun list(@FieldMap params: Map<String, String>): Single<JsonObject>

    @FormUrlEncoded
    @POST("ws")
    fun appeal(@FieldMap params: Map<String, String>): Single<JsonObject>

    @FormUrlEncoded
    @POST("ws")
    fun cancel(@FieldMap params: Map<String, String>): Single<JsonObject>
}

class IrregularityListRequest(userToken: String, userId: String) {
    @JvmField val params = hashMapOf("userToken" to userToken, "userId" to userId)
}

/**
 * Used for a single irregularity: it adds the irregularity's id to the user token and id.
 */
class IrregularityRequest(userToken: String, userId: String, irregularityId: String) {
    @JvmField val params = hashMapOf("userToken" to userToken, "userId" to userId, "irregularityId" to irregularityId)
}
