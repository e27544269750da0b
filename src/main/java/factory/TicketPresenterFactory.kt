package factory

import app.di2.InteractorModule
import app.ui.presenter.ScreenPresenter

/** Makes the tickets presenter from the module that provides it. */
object TicketPresenterFactory {
    fun create(provider: InteractorModule): ScreenPresenter = provider.provideTicketPresenter()
}
