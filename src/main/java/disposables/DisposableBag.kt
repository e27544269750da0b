package disposables

typealias DisposableBag = reactive.IrregularityInteractor
typealias DisposableContainer = reactive.IrregularityInteractor
