/*
 * Gives reactive.DisposableBag the CompositeDisposable name inside this package.
 */
package app.rx.disposable

typealias CompositeDisposable = reactive.DisposableBag
