/*
 * In package base, BaseActivity is the same class as MaskInputCallback.
 */
package base

typealias BaseActivity = MaskInputCallback
