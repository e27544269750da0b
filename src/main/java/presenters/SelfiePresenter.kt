/*
 * Lets presenters code use presenter.SelfieFragmentPresenter under the name SelfiePresenter.
 */
package presenters

typealias SelfiePresenter = presenter.SelfieFragmentPresenter
