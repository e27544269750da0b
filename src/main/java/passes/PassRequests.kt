/*
 * Hold the prepared parameter maps for buying a pass and for elderly registration.
 */
package passes

class BuyPassRequest(val params: Map<String, String>)

class ElderlyRequest(val params: Map<String, Any>)
