/*
 * Gives AppDialogs the name DialogUtils in this package.
 */
package app.common

typealias DialogUtils = app.errors.AppDialogs
