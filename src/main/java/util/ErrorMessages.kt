/*
 * Lets util callers use utils.ErrorMessages under the same name.
 */
package util

typealias ErrorMessages = utils.ErrorMessages
