/*
 * Gets the bike-station ApiPresenter by delegating to
 * InteractorModule.provideBikeStationPresenter.
 */
package stationfactory

import app.di2.InteractorModule
import app.presenter.ApiPresenter

object BikeStationPresenterFactory {
    fun create(provider: InteractorModule): ApiPresenter = provider.provideBikeStationPresenter()
}
