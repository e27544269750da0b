/*
 * Lets package R1 use paymentapi.PaymentRequest under the same simple name.
 */
package R1

typealias PaymentRequest = paymentapi.PaymentRequest
