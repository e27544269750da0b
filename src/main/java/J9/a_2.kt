package J9

/** The presenters' disposable container. */
typealias a_2 = reactive.IrregularityInteractor
