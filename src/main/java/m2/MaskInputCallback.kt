/*
 * Gives the base package's MaskInputCallback a name in this package.
 */
package m2

typealias MaskInputCallback = base.MaskInputCallback
