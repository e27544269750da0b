/*
 * Holds userToken and globalId as entries of the values map through Kotlin map delegation.
 */
package app.session

class SessionStore(userToken: String, globalId: String) {

    val values: HashMap<String, Any?> = HashMap()

    var userToken: String by values
    var globalId: String by values

    init {
        this.userToken = userToken
        this.globalId = globalId
    }
}
