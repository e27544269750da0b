/*
 * Lets helpers use utils.ErrorMessages under the same name.
 */
package helpers

typealias ErrorMessages = utils.ErrorMessages
