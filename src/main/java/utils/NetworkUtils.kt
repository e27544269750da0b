/*
 * A connectivity check and two error messages, each handed to VehicleTimers or to ErrorMessages.
 * The remaining functions are other names for those three.
 */
package utils

import android.app.Activity
import android.content.Context
import app.errors.VehicleTimers

object NetworkUtils {
    fun isConnected(activity: Activity) = VehicleTimers.isNetworkConnected(activity)

    fun noConnectionError(context: Context) = VehicleTimers.createErrorMessage(context)

    /**
     * The generic error goes through utils.ErrorMessages, so both objects build it through
     * VehicleTimers.createEmptyErrorMessage.
     */
    fun genericError(context: Context) = ErrorMessages.createEmptyErrorMessage(context)

    // The sign-up screens' names for the same check and messages.
    fun isNetworkConnected(activity: Activity) = isConnected(activity)

    fun createErrorMessage(context: Context) = noConnectionError(context)

    fun createEmptyErrorMessage(context: Context) = genericError(context)

    fun getNoConnectionMessage(context: Context) = noConnectionError(context)

    fun getErrorMessage(context: Context) = genericError(context)
}
