/*
 * Gives the concurrent package's Lock type a name in this package.
 */
package locks

typealias Lock = concurrent.Lock
