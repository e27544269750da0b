/*
 * Gives AppDialogs the second name AlertCallback within its own package.
 */
package app.errors

typealias AlertCallback = AppDialogs
