package views

import android.view.View
import android.widget.Button
import androidx.viewbinding.ViewBindings
import app.core.ViewPresenter
import app.di2.InteractorModule
import viewutils.resolve
import viewutils.setButtonBackground

object ViewBinder {
    @JvmStatic
    fun <T : View> findChildViewById(root: View, id: Int): T? = ViewBindings.findChildViewById(root, id)

    @JvmStatic
    fun provide(provider: InteractorModule): ViewPresenter = resolve(provider)

    @JvmStatic
    fun applyEnabledStyle(button: Button, enabled: Boolean) = button.setButtonBackground(enabled)
}
