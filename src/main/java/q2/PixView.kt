/*
 * Lets q2 code use presenters.PixView under the same name.
 */
package q2

typealias PixView = presenters.PixView
