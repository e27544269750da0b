/*
 * Gives ScreenPresenter the name ProfileEditPresenter; both names denote one class.
 */
package app.core

typealias ProfileEditPresenter = app.ui.presenter.ScreenPresenter
