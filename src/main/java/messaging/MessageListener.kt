/*
 * Implemented by a view that receives a server ErrorMessage to show.
 */
package messaging

import br.com.renvavex.plataformamobc.data.models.ErrorMessage

interface MessageListener {
    fun showError(error: ErrorMessage)
}
