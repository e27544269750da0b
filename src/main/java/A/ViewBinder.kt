package A

import android.view.View
import android.widget.Button
import androidx.viewbinding.ViewBindings

/** View helpers of the edit screen: the binding's lookup, the button's state, a provider's value. */
object ViewBinder {
    fun findChildView(root: View, id: Int): View? = ViewBindings.findChildViewById(root, id)

    /** Enables the button and shows it dimmed while it cannot be used. */
    fun setButtonEnabled(button: Button, enabled: Boolean) {
        button.isEnabled = enabled
        button.alpha = if (enabled) 1f else 0.5f
    }

    fun setEnabledState(button: Button, enabled: Boolean) = setButtonEnabled(button, enabled)

    fun <T> resolve(provider: () -> T): T = provider()
}
