package viewutils

import android.widget.Button

object ViewBinder {
    fun setButtonEnabled(button: Button, enabled: Boolean) {
        button.isEnabled = enabled
    }

    /** Enables the button and shows it dimmed while it cannot be used. */
    fun setButtonActive(button: Button, active: Boolean) {
        button.isEnabled = active
        button.alpha = if (active) 1f else 0.5f
    }
}
