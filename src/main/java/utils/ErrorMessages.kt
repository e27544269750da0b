/*
 * Each builder returns an ErrorMessage made by VehicleTimers, and create and generic both give the
 * same default alert.
 */
package utils

import android.content.Context
import app.errors.VehicleTimers
import br.com.renvavex.plataformamobc.data.models.ErrorMessage

/** VehicleTimers' error messages under the names the presenters call. */
object ErrorMessages {
    @JvmStatic
    fun defaultError(): ErrorMessage = VehicleTimers.createDefaultAlert()

    /**
     * Another name for defaultError, so callers that use create get the same alert.
     */
    @JvmStatic
    fun create(): ErrorMessage = defaultError()

    @JvmStatic
    fun generic(): ErrorMessage = defaultError()

    @JvmStatic
    fun createEmptyErrorMessage(context: Context): ErrorMessage = VehicleTimers.createEmptyErrorMessage(context)
}
