/*
 * Lets this package refer to payment.PaymentView as StatusView.
 */
package status

typealias StatusView = payment.PaymentView
