package util

/** A dependency made by provider when first resolved, then kept. */
class Dependency(provider: () -> Any?) {
    private val value by lazy(provider)

    fun resolve(): Any? = value
}
