/*
 * Gives the screen presenter type the name InfoPresenter in this package.
 */
package info

typealias InfoPresenter = app.ui.presenter.ScreenPresenter
