package app.common

import util.WsParams

/** WsParams under the names the profile's handlers use. */
object RequestUtils {
    fun addBaseParams(code: String, map: HashMap<String, String>) = WsParams.addBaseParams(code, map)

    fun joinValues(map: Map<String, String>): String = WsParams.concatValues(map)

    fun hash(value: String): String = WsParams.checksum(value)
}
