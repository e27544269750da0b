/*
 * Gives base.MaskInputCallback a name inside the app.input package.
 */
package app.input

typealias MaskInputCallback = base.MaskInputCallback
