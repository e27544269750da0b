package br.com.renvavex.plataformamobc.ui.activities.bike

import android.app.Activity
import br.com.renvavex.plataformamobc.data.models.response.TicketsResponse
import com.google.android.gms.internal.measurement.ApiClientFactory
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import requests.VehicleStatusRequest
import requests.VehicleTicketsRequest
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import util.WsParams
import utils.ErrorMessages

interface BikePositionService {
    @FormUrlEncoded
    @POST("ws")
    fun send(@FieldMap params: Map<String, String>): Single<TicketsResponse>
}

/**
 * Sends the bike action at the chosen position: the bike's status for a reservation or return,
 * taking it with the ticket otherwise. The ws codes are not in the repo: ws82 and ws83 stand for them.
 * A refusal shows the server's error; an accepted action closes the screen.
 */
class BikePositionPresenter(val activity: ChooseBikeActivity) {
    fun fetchVehicleStatus(request: VehicleStatusRequest) = send("ws82", request)

    fun fetchVehicleTickets(request: VehicleTicketsRequest) = send("ws83", request)

    private fun send(code: String, request: VehicleStatusRequest) {
        val service = ApiClientFactory(activity, 4).build().create(BikePositionService::class.java)
        val map = HashMap<String, String>()
        WsParams.addBaseParams(code, map)
        map.putAll(request.params)
        map["checksum"] = WsParams.checksum(WsParams.concatValues(map))
        service.send(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ response ->
            val error = response.errorMessage
            if (error != null && error.isError()) activity.showError(error) else activity.setResult(Activity.RESULT_OK).also { activity.finish() }
        }, { activity.showError(ErrorMessages.defaultError()) })
    }
}
