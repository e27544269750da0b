/*
 * Holds five rating-request parameters in `values`; each property reads and writes the map entry
 * named after it, and the init block stores all five keys.
 */
package app.params

import java.util.HashMap

class RatingParams(userToken: String, globalId: String, rating: String, tokenHistory: String, filter: String) {
    @JvmField
    val values: HashMap<String, Any?> = HashMap()

    var userToken: String by values
    var globalId: String by values
    var rating: String by values
    var tokenHistory: String by values
    var filter: String by values

    init {
        this.userToken = userToken
        this.globalId = globalId
        this.rating = rating
        this.tokenHistory = tokenHistory
        this.filter = filter
    }
}
