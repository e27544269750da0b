/*
 * Lets this package name tasks.SuccessListener as TokenResultListener.
 */
package token

typealias TokenResultListener = tasks.SuccessListener
