/*
 * Told when info loads, with the response, or fails, with a message.
 */
package navigation

import br.com.renvavex.plataformamobc.data.models.response.InfoResponse

interface InfoListener {
    fun onInfoLoaded(infoResponse: InfoResponse)

    fun onLoadFailed(message: String)
}
