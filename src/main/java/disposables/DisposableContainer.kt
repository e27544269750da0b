/*
 * Lets this package name reactive.DisposableBag DisposableContainer.
 */
package disposables

typealias DisposableContainer = reactive.DisposableBag
