/*
 * Passes a MaterialButton's enabled flag on to viewutils.ViewBinder.setButtonEnabled, which sets
 * isEnabled only and leaves alpha alone.
 */
package util

import android.content.Context
import com.google.android.material.button.MaterialButton
import viewutils.ViewBinder

object ViewUtils {
    @JvmStatic
    fun setButtonEnabled(context: Context, button: MaterialButton, enabled: Boolean) = ViewBinder.setButtonEnabled(button, enabled)
}
