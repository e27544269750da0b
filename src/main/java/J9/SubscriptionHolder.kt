package J9

typealias SubscriptionHolder = reactive.IrregularityInteractor
