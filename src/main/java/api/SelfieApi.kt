package api

import br.com.renvavex.plataformamobc.data.models.response.UserResponse
import io.reactivex.Observable
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The identity check's start (ws86): answers with the user. */
interface SelfieApi {
    @FormUrlEncoded
    @POST("ws")
    fun submit(@FieldMap params: HashMap<String, String>): Observable<UserResponse>
}

/** A ws86 request: [data] is its checksum. */
class SelfieRequest(val data: String)
