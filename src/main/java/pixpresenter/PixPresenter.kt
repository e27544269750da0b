package pixpresenter

import android.content.Context
import br.com.renvavex.plataformamobc.data.models.response.PixResponse
import com.google.android.gms.internal.measurement.G1_2
import helpers.WsObserver
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import pixrequest.PixRequest
import presenters.PixView
import reactive.IrregularityInteractor
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import util.WsParams
import utils.ErrorMessages

interface PixService {
    @FormUrlEncoded
    @POST("ws")
    fun requestPix(@FieldMap params: Map<String, String>): Single<PixResponse>
}

/** Requests PIX charges (ws44) for its view. */
class PixPresenter {
    var context: Context? = null
    var view: PixView? = null
    val subscriptions = IrregularityInteractor(0)

    fun attachView(view: PixView) {
        this.view = view
    }

    fun requestPix(request: PixRequest) {
        val view = view!!
        val service = G1_2(context!!, 4).q().k(PixService::class.java) as PixService
        val map = HashMap<String, String>()
        WsParams.addBaseParams("ws44", map)
        map.putAll(request.params)
        map["checksum"] = WsParams.checksum(WsParams.concatValues(map))
        subscriptions.add(
            service.requestPix(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(WsObserver({ ErrorMessages.defaultError() }, view::showError, view::onPixSuccess))
        )
    }
}
