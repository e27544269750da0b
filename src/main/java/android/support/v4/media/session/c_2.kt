package android.support.v4.media.session

import android.content.Context
import br.com.renvavex.plataformamobc.data.models.response.StationResponse
import com.google.android.gms.internal.measurement.G1_2
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import stations.StationRequest
import stations.StationService
import util.WsParams

/** The app's shared call helpers. */
object c_2 {
    /** The signed station call of the request's ws code, answered on the main thread. */
    @JvmStatic
    fun l(context: Context, request: StationRequest): Single<StationResponse> {
        val service = G1_2(context, 4).q().k(StationService::class.java) as StationService
        val params = HashMap<String, String>()
        WsParams.addBaseParams(request.ws, params)
        params.putAll(request.params)
        params["checksum"] = WsParams.checksum(WsParams.concatValues(params))
        return service.find(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }
}
