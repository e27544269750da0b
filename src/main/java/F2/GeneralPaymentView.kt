/*
 * Lets package F2 use payment.PaymentView under the name GeneralPaymentView.
 */
package F2

typealias GeneralPaymentView = payment.PaymentView
