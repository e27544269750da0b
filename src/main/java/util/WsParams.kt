package util

import br.com.renvavex.plataformamobc.PlataformaMobcApplication
import java.security.MessageDigest

/**
 * The parameters every server call carries, and its checksum: the SHA-256 of the values joined in
 * key order.
 */
object WsParams {

    @JvmStatic
    fun addBaseParams(code: String, map: HashMap<String, String>) {
        map["ws"] = code
        map["imei"] = PlataformaMobcApplication.imei
        map["platform"] = "android"
    }

    @JvmStatic
    fun addService(code: String, map: HashMap<String, String>) = addBaseParams(code, map)

    @JvmStatic
    fun fill(code: String, map: HashMap<String, String>) = addBaseParams(code, map)

    @JvmStatic
    fun concatValues(map: Map<String, String>): String =
        map.toSortedMap().filterKeys { it != "checksum" }.values.joinToString("")

    @JvmStatic
    fun checksum(value: String): String =
        MessageDigest.getInstance("SHA-256").digest(value.toByteArray()).joinToString("") { "%02x".format(it) }
}
