package pixpresenter

/** The PIX presenter is the screen presenter's PIX kind. */
typealias PixPresenter = app.ui.presenter.ScreenPresenter
