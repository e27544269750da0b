package viewutils

import android.view.View
import android.widget.Button
import androidx.viewbinding.ViewBindings

object ViewBinder {
    fun setButtonEnabled(button: Button, enabled: Boolean) {
        button.isEnabled = enabled
    }

    /** Enables the button and shows it dimmed while it cannot be used. */
    fun setButtonActive(button: Button, active: Boolean) {
        button.isEnabled = active
        button.alpha = if (active) 1f else 0.5f
    }

    @JvmStatic
    fun <T : View> findChildViewById(root: View, id: Int): T? = ViewBindings.findChildViewById(root, id)
}
