/*
 * Gives reactive.DisposableBag a second alias, DisposableGroup, in this package.
 */
package disposables

typealias DisposableGroup = reactive.DisposableBag
