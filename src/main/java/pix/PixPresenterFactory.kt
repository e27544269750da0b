/*
 * Returns the PIX presenter made by calling the given source function once.
 */
package pix

import pixpresenter.PixPresenter

object PixPresenterFactory {
    fun create(source: () -> PixPresenter): PixPresenter = source()
}
