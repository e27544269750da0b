package app.core

/**
 * The app's multi-kind presenter: `kind` selects what it serves; the slots hold its context, view,
 * subscriptions and interactor.
 */
class ViewPresenter(@JvmField val kind: Int, @JvmField val flag: Boolean = false) {
    @JvmField var first: Any? = null
    @JvmField var second: Any? = null
    @JvmField var third: Any? = null
    @JvmField var fourth: Any? = null
}
