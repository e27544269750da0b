package factory

/** Provides an instance on each get(). */
interface ChannelListener {
    fun get(): Any
}
