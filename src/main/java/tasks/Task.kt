/*
 * Callable that flushes a SessionRefresher's marked keys to its MetadataFiles, clearing the mark
 * first so that a second run with no new changes writes nothing.
 */
package tasks

import metadata.SessionRefresher
import state.MetadataFiles
import java.util.concurrent.Callable

/** Writes a refresher's changed keys into the session's files (kind 2). */
class Task(val refresher: SessionRefresher, val kind: Int) : Callable<Any?> {
    override fun call(): Any? {
        refresher.pendingWrite.set(null)
        val values = synchronized(refresher) {
            val keys = refresher.entries.reference
            // Unmarked or null entries mean nothing changed since the last write, so it returns
            // without touching files.
            if (!refresher.entries.isMarked || keys == null) return null
            refresher.entries.set(keys, false)
            ArrayList(keys.values)
        }
        (refresher.owner.first as MetadataFiles).write(refresher.owner.third as String, values, refresher.isInternal)
        return null
    }
}
