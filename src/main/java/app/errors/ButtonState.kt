package app.errors

import android.content.Context
import android.view.View

/** Enables or disables a button, dimming it while disabled. */
fun setEnabled(ctx: Context, view: View, enabled: Boolean) {
    view.isEnabled = enabled
    view.alpha = if (enabled) 1f else 0.5f
}
