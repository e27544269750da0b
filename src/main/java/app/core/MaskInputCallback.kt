/*
 * Makes base.MaskInputCallback usable from this package under the same name.
 */
package app.core

typealias MaskInputCallback = base.MaskInputCallback
