/*
 * Declares an empty payment interactor class with no members or state.
 */
package interactors

class PaymentInteractor
