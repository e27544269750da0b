/*
 * Lets this package refer to presenter.SelfieFragmentPresenter by the shorter name
 * SelfiePresenter.
 */
package selfie.presenter

typealias SelfiePresenter = presenter.SelfieFragmentPresenter
