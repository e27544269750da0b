/*
 * Makes reactive.DisposableBag usable as Lock in this package.
 */
package concurrent

typealias Lock = reactive.DisposableBag
