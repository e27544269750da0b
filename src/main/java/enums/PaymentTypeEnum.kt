/*
 * Lets this package call enuns.TypePaymentEnum by the name PaymentTypeEnum.
 */
package enums

typealias PaymentTypeEnum = enuns.TypePaymentEnum
