/*
 * Keeps userToken and globalId as entries of `values`, through map-delegated properties set at
 * construction.
 */
package app.params

import java.util.HashMap

class TokenParams(userToken: String, globalId: String) {
    @JvmField
    val values: HashMap<String, Any?> = HashMap()

    var userToken: String by values
    var globalId: String by values

    init {
        this.userToken = userToken
        this.globalId = globalId
    }
}
