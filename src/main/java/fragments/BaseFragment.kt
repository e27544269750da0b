/*
 * Lets this package use app.base.BaseFragment by the same name.
 */
package fragments

typealias BaseFragment = app.base.BaseFragment
