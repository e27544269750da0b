package inject

/** Gives its value when first asked. */
fun interface LazyProvider {
    fun get(): Any
}
