package provider

/** Provides an instance on each get(). */
fun interface ValueProvider {
    fun get(): Any
}
