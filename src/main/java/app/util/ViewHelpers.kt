/*
 * Another name in app.util for A.ViewBinder; it is the same type.
 */
package app.util

typealias ViewHelpers = A.ViewBinder
