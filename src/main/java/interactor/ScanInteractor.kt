/*
 * Gives the dispatcher type the name ScanInteractor in this package.
 */
package interactor

typealias ScanInteractor = dispatch.Dispatcher
