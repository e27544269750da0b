package disposables

typealias DisposableGroup = reactive.IrregularityInteractor
