/*
 * Wraps the form parameters sent with a payment-history request.
 */
package statements

class PaymentHistoryRequest(val params: Map<String, String>)
