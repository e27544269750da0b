/*
 * Declares an empty info interactor class with no members or state.
 */
package info

class InfoInteractor
