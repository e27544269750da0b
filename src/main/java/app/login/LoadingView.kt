package app.login

import br.com.renvavex.plataformamobc.data.models.ErrorMessage

/** A screen that shows its calls' progress and failures. */
interface LoadingView {
    fun setLoading(isLoading: Boolean)

    fun showError(error: ErrorMessage)
}
