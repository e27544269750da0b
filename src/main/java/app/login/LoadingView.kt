package app.login

/** A screen that shows its calls' progress and failures. */
interface LoadingView : messaging.MessageListener {
    fun setLoading(isLoading: Boolean)
}
