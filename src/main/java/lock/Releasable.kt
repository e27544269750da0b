package lock

/** Told when a held resource has been let go. */
fun interface Releasable {
    fun release()
}
