/*
 * Lets utils callers reach util.WsParams' parameter and checksum helpers.
 */
package utils

typealias RequestParams = util.WsParams
