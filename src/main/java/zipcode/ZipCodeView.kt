package zipcode

import br.com.renvavex.plataformamobc.data.models.ErrorMessage

/** A screen that waits for a server answer: shows its progress or its error. */
interface ZipCodeView {
    fun showError(error: ErrorMessage)
    fun showLoading(show: Boolean)
}
