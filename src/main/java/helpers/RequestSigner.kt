package helpers

import util.WsParams

/** The base params of a ws call and its checksum, under the names ApiPresenter calls them by. */
object RequestSigner {
    @JvmStatic
    fun addServiceParams(code: String, params: HashMap<String, String>) = WsParams.addBaseParams(code, params)

    @JvmStatic
    fun joinValues(params: Map<String, String>): String = WsParams.concatValues(params)

    @JvmStatic
    fun hash(value: String): String = WsParams.checksum(value)
}
