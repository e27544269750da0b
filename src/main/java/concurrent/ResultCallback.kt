/*
 * Makes futures.ResultCallback usable under the concurrent package name.
 */
package concurrent

typealias ResultCallback = futures.ResultCallback
