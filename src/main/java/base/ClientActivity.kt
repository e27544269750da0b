/*
 * Another name for MaskInputCallback, so ClientActivity and BaseActivity are one class.
 */
package base

typealias ClientActivity = MaskInputCallback
