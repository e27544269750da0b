package viewutils

import android.widget.Button
import app.core.ViewPresenter
import app.di2.InteractorModule

/** The presenter the component provides. */
fun resolve(provider: InteractorModule): ViewPresenter = provider.providePresenter()

/** Shows the button dimmed while it cannot be used. */
fun Button.setButtonBackground(enabled: Boolean) {
    alpha = if (enabled) 1f else 0.5f
}
