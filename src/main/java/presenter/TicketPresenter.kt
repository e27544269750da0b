/*
 * Gives the name TicketPresenter to app.ui.presenter.ScreenPresenter. Also declares the Retrofit
 * call that posts a form map to ws and emits one TicketsResponse as a Single.
 */
package presenter

import br.com.renvavex.plataformamobc.data.models.response.TicketsResponse
import io.reactivex.Single
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

typealias TicketPresenter = app.ui.presenter.ScreenPresenter

/** The ticket screen's renewal call. */
interface TicketActionService {
    @FormUrlEncoded
    @POST("ws")
    fun changeRenovationMode(@FieldMap params: Map<String, String>): Single<TicketsResponse>
}
