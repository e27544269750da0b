/*
 * Lets the debit package name debitapi's card payment request DebitRequest.
 */
package debit

typealias DebitRequest = debitapi.DebitUpdateRequest
