package cards

import br.com.renvavex.plataformamobc.data.models.response.BalanceResponse
import br.com.renvavex.plataformamobc.data.models.response.CardsResponse
import br.com.renvavex.plataformamobc.data.models.response.HistoryResponse
import io.reactivex.Single
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The wallet's calls: saved cards (ws64), balance (ws48) and purchase history (ws47). */
interface WalletService {
    @FormUrlEncoded
    @POST("ws")
    fun loadCards(@FieldMap params: Map<String, String>): Single<CardsResponse>

    @FormUrlEncoded
    @POST("ws")
    fun loadBalance(@FieldMap params: Map<String, String>): Single<BalanceResponse>

    @FormUrlEncoded
    @POST("ws")
    fun loadHistory(@FieldMap params: Map<String, String>): Single<HistoryResponse>
}
