package state

import com.google.gson.Gson
import files.CallbackFactory
import java.io.File

/** The rollout assignments of a session. */
class AssignmentList

/** A session's custom keys; update() tells whether the value was new. */
class KeyValues {
    val values = LinkedHashSet<String>()

    @Synchronized
    fun update(value: String): Boolean = values.add(value)
}

/** Writes a session's keys into its files. */
class MetadataFiles(val fileStore: CallbackFactory) {
    fun write(sessionId: String, values: Collection<String>, internal: Boolean) {
        val file = File(File(fileStore.dir, sessionId), if (internal) "internal-keys" else "keys")
        file.parentFile.mkdirs()
        file.writeText(Gson().toJson(values))
    }
}

/** The wall clock. */
class WallClock
