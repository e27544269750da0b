/*
 * Gives utils.ErrorMessages the name ErrorMessages in this package.
 */
package app.common

typealias ErrorMessages = utils.ErrorMessages
