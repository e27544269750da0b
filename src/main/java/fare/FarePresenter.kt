package fare

import concurrent.Lock

class FarePresenter(@JvmField val kind: Int) {
    lateinit var lock: Lock
    lateinit var interactor: Any
}
