package remote

/** A call made on a connected service client: accept(client, completion). */
interface ServiceCall {
    fun accept(o: Any?, o1: Any?)
}
