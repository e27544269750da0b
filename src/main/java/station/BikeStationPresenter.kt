/*
 * Lets this package call app.presenter.ApiPresenter by the name BikeStationPresenter.
 */
package station

typealias BikeStationPresenter = app.presenter.ApiPresenter
