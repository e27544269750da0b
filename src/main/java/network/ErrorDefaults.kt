/*
 * Names the error message and ws params types in this package.
 */
package network

typealias ErrorDefaults = utils.ErrorMessages
typealias RequestParams = util.WsParams
