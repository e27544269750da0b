/*
 * Holds a kind, plus a lock and an interactor that must be assigned before they are read.
 */
package account

import concurrent.Lock

class UserPresenter(@JvmField val kind: Int) {
    lateinit var lock: Lock
    lateinit var interactor: Any
}
