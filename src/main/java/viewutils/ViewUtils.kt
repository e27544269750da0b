package viewutils

import android.widget.Button
import app.core.ViewPresenter
import app.di2.InteractorModule

/** The presenter the component provides. */
fun resolve(provider: InteractorModule): ViewPresenter = provider.providePresenter()

/** Shows the button as usable, or dimmed while it cannot be used. */
fun Button.setButtonBackground(enabled: Boolean) = ViewBinder.setButtonActive(this, enabled)
