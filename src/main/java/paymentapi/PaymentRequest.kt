/*
 * Builds a payment's form fields, each under its argument's name, ready for a FieldMap call.
 */
package paymentapi

/** Pays the user's irregularities. */
class PaymentRequest(customer: String, cpfHolder: String, paymentMethod: String, token: String, paymentType: String) {
    @JvmField val params = hashMapOf(
        "customer" to customer, "cpfHolder" to cpfHolder, "paymentMethod" to paymentMethod, "token" to token,
        "paymentType" to paymentType,
    )
}
