/*
 * Gives the dispatcher type the name ScanInteractor in this package.
 */
package interactors

typealias ScanInteractor = dispatch.Dispatcher
