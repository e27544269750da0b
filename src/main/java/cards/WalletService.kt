/*
 * Declares three form-encoded POSTs to the same "ws" path, so only the params map tells the calls
 * apart. savedCards builds a client, posts the ws64 params, decodes each returned card with Gson
 * and hands back a Single.
 */
package cards

import android.content.Context
import br.com.renvavex.plataformamobc.data.models.CreditCard
import br.com.renvavex.plataformamobc.data.models.response.BalanceResponse
import br.com.renvavex.plataformamobc.data.models.response.CardsResponse
import br.com.renvavex.plataformamobc.data.models.response.HistoryResponse
import com.google.android.gms.internal.measurement.ApiClientFactory
import com.google.gson.Gson
import helpers.RequestHelper
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The wallet's calls: saved cards (ws64), balance (ws48) and purchase history (ws47). */
interface WalletService {
    /**
     * Every entry of the map is sent as a form field; the path never changes between the three
     * calls.
     */
    @FormUrlEncoded
    @POST("ws")
    fun loadCards(@FieldMap params: Map<String, String>): Single<CardsResponse>

    @FormUrlEncoded
    @POST("ws")
    fun loadBalance(@FieldMap params: Map<String, String>): Single<BalanceResponse>

    @FormUrlEncoded
    @POST("ws")
    fun loadHistory(@FieldMap params: Map<String, String>): Single<HistoryResponse>

    companion object {
        /** The user's saved cards (ws64), answered on the main thread. */
        fun savedCards(context: Context): Single<List<CreditCard>> {
            // A new Retrofit client is built on every call. A null data or cards list gives an
            // empty list, not an error.
            val cards = ApiClientFactory(context, 4).build().create(WalletService::class.java).loadCards(RequestHelper.params("ws64", emptyMap()))
                .map { answer -> answer.data?.cards.orEmpty().map { Gson().fromJson(it, CreditCard::class.java) } }
            // subscribeOn(io) runs the request off the calling thread; delivery is left to
            // RequestHelper.observeOnMain.
            return RequestHelper.observeOnMain(cards.subscribeOn(Schedulers.io()), "observeOn(...)")
        }
    }
}
