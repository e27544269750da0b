/*
 * Lets package H6 use app.flags.CommonUtils under the same simple name.
 */
package H6

typealias CommonUtils = app.flags.CommonUtils
