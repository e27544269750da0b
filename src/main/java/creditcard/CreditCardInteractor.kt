/*
 * Declares an empty class with no members or state.
 */
package creditcard

class CreditCardInteractor
