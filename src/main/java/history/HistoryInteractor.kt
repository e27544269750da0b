/*
 * Declares an empty history interactor class with no members or state.
 */
package history

class HistoryInteractor
