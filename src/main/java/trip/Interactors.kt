/*
 * Declares two empty interactor classes, TripInteractor and TripListInteractor, with no members.
 */
package trip

class TripInteractor

class TripListInteractor
