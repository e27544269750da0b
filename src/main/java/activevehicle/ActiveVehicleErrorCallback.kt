/*
 * Applies the same error classification as ActiveVehicleCallback but holds no presenter. onError
 * logs the failure and may rewrite the shared ErrorMessage's user text, leaving any display to
 * whoever owns errorRef. onNext only unpacks the response and its error block.
 */
package activevehicle

import android.content.Context

import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.response.ActivedVechicleResponse

import com.google.gson.JsonParseException

import callbacks.ResponseCallback
import io.reactivex.exceptions.CompositeException
import retrofit2.HttpException
import logging.ErrorLogger

import java.net.SocketTimeoutException

import kotlin.jvm.internal.Ref

/**
 * The element of errorRef must be an ErrorMessage whenever a listed exception arrives, because it
 * is cast without a check.
 */
class ActiveVehicleErrorCallback(private val errorRef: Ref.ObjectRef<Any?>, private val context: Context) :
    ResponseCallback() {
    override fun onComplete() {}

    /**
     * Nothing is shown here. The owner of errorRef sees the rewritten userMessage afterwards.
     */
    override fun onError(error: Throwable) {
        ErrorLogger.log(error, "expection", "Error ", error, "ActivedVehicleModel")
        if (
            error is RuntimeException ||
            error is SocketTimeoutException ||
            error is HttpException ||
            error is IllegalStateException ||
            error is CompositeException ||
            error is JsonParseException
        ) {
            (errorRef.element as ErrorMessage).message.userMessage = context.getString(R.string.error_empty)
        }
    }

    override fun onNext(data: Any) {
        val responseVeiculo = data as ActivedVechicleResponse
        val message = responseVeiculo.getMessage()
        if (message != null && message.length != 0) {
        } else {
            val responseModel = responseVeiculo.getData()
            val errorMessage = responseModel.getErrorMessage() ?: ErrorMessage()
        }
    }

}
