/*
 * Lets r3 code use enuns.TypePaymentEnum under the same name.
 */
package r3

typealias TypePaymentEnum = enuns.TypePaymentEnum
