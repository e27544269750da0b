/*
 * Declares the profile's Retrofit calls. All three are form-encoded POSTs to the same ws path, so
 * they differ only in the fields sent and the answer type, with deletion answered as a Maybe.
 */
package app.network

import br.com.renvavex.plataformamobc.data.models.response.DeleteAccountResponse
import br.com.renvavex.plataformamobc.data.models.response.LoginResponse
import io.reactivex.Maybe
import io.reactivex.Single
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The profile's calls: update (ws16) and phone validation (ws18), e-mail validation (ws17), picture, deletion. */
interface ProfileService {
    @FormUrlEncoded
    @POST("ws")
    fun call(@FieldMap params: Map<String, String>): Single<LoginResponse>

    @FormUrlEncoded
    @POST("ws")
    fun callEmailValidation(@FieldMap params: Map<String, String>): Single<LoginResponse>

    /**
     * A Maybe may complete without emitting any answer.
     */
    @FormUrlEncoded
    @POST("ws")
    fun deleteAccount(@FieldMap params: Map<String, String>): Maybe<DeleteAccountResponse>
}
