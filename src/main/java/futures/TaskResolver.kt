package futures

/** Starts work that completes the callback; may return a tag describing it. */
fun interface TaskResolver {
    fun attach(callback: ResultCallback): Any?
}
