/*
 * Retrofit call that registers the device by posting form fields to the ws endpoint and answers
 * with raw JSON.
 */
package messaging

import com.google.gson.JsonObject
import io.reactivex.Single
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface DeviceService {
    @FormUrlEncoded
    @POST("ws")
    fun register(@FieldMap params: Map<String, String>): Single<JsonObject>
}
