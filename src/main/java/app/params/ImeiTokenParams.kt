/*
 * Stores four request parameters inside `values`; every property is delegated to that map, so it
 * reads and writes the entry under its name.
 */
package app.params

import java.util.HashMap

class ImeiTokenParams(imei: String, userToken: String, globalId: String, filter: String) {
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
