/*
 * Builds a presenter by calling the given source once per create call and returning its result
 * unchanged.
 */
package rate

import app.core.ViewPresenter

object RatePresenterFactory {
    fun create(source: () -> ViewPresenter): ViewPresenter = source()
}
