/*
 * Holds a kind flag plus a lock and an interactor, which must be assigned before they are read.
 */
package profile

import concurrent.Lock

class ProfilePresenter(@JvmField val kind: Int) {
    lateinit var lock: Lock
    lateinit var interactor: Any
}
