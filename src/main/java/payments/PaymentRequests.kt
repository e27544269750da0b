/*
 * Wrap ready-made parameter maps for buying credits and for route requests.
 */
package payments

class BuyCreditsRequest(val params: Map<String, String>)

class RouteRequest(val params: Map<String, String>)
