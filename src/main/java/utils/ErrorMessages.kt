package utils

import android.content.Context
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.Message

object ErrorMessages {
    @JvmStatic
    fun defaultError(): ErrorMessage = ErrorMessage(true, true, Message("Alerta", "Por favor, tente novamente!"))

    @JvmStatic
    fun create(): ErrorMessage = defaultError()

    @JvmStatic
    fun generic(): ErrorMessage = defaultError()

    @JvmStatic
    fun createEmptyErrorMessage(context: Context): ErrorMessage = app.errors.VehicleTimers.createEmptyErrorMessage(context)
}
