/*
 * Holds request parameters in `values`; each property reads and writes the map entry named after
 * it.
 */
package app.params

import java.util.HashMap

class FilterDaysParams(
    imei: String,
    userToken: String,
    globalId: String,
    filterDays: String = "",
    filter: String = ""
) {
    @JvmField
    val values: HashMap<String, Any?> = HashMap()

    var imei: String by values
    var userToken: String by values
    var globalId: String by values
    var filterDays: String by values
    var filter: String by values

    /**
     * Writing each property here puts all five keys into the map, including empty defaults.
     */
    init {
        this.imei = imei
        this.userToken = userToken
        this.globalId = globalId
        this.filterDays = filterDays
        this.filter = filter
    }
}
