/*
 * Lets package D1 use app.dialogs.PaymentOptionClickListener under the name PaymentOptionHelper.
 */
package D1

typealias PaymentOptionHelper = app.dialogs.PaymentOptionClickListener
