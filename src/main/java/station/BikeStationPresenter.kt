package station

typealias BikeStationPresenter = app.ui.presenter.ScreenPresenter
