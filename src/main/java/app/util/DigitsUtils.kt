/*
 * Another name in app.util for U6.DigitsUtils; it is the same type.
 */
package app.util

typealias DigitsUtils = U6.DigitsUtils
