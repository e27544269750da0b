/*
 * Makes base.MaskInputCallback usable under the core package name.
 */
package core

typealias MaskInputCallback = base.MaskInputCallback
