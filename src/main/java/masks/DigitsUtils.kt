/*
 * Gives the DigitsUtils type from package U6 a name in this package.
 */
package masks

typealias DigitsUtils = U6.DigitsUtils
