package sessionui

/** A screen whose session can expire; it renews it. */
interface SessionView {
    fun onSessionExpired(throwable: String)
}
