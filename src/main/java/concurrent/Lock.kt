package concurrent

typealias Lock = reactive.IrregularityInteractor
