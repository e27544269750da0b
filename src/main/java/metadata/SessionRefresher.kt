package metadata

import presenter.SelfieFragmentPresenter
import state.KeyValues
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

/** One set of a session's keys (internal or custom); the mark tells that it has unsaved changes. */
class SessionRefresher(val owner: SelfieFragmentPresenter, val isInternal: Boolean) {
    val entries = AtomicMarkableReference<KeyValues?>(KeyValues(), false)
    val pendingWrite = AtomicReference<Any?>(null)
}
