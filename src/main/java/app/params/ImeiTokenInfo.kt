/*
 * Keeps four request parameters as entries of `values`; each delegated property reads and writes
 * the entry keyed by its own name.
 */
package app.params

import java.util.HashMap

class ImeiTokenInfo(imei: String, userToken: String, globalId: String, filter: String) {
    @JvmField
    val values: HashMap<String, Any?> = HashMap()

    var imei: String by values
    var userToken: String by values
    var globalId: String by values
    var filter: String by values

    init {
        this.imei = imei
        this.userToken = userToken
        this.globalId = globalId
        this.filter = filter
    }
}
