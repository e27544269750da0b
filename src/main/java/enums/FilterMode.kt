/*
 * Lets this package use app.filter.FilterMode directly as FilterMode.
 */
package enums

typealias FilterMode = app.filter.FilterMode
