package stationfactory

import app.di2.InteractorModule
import app.ui.presenter.ScreenPresenter

object BikeStationPresenterFactory {
    fun create(provider: InteractorModule): ScreenPresenter = provider.provideBikeStationPresenter()
}
