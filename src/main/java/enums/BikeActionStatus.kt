/*
 * Another name for app.filter.FilterMode, the same type FilterMode aliases.
 */
package enums

typealias BikeActionStatus = app.filter.FilterMode
