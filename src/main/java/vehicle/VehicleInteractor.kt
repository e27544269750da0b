/*
 * Declares VehicleInteractor, a class with no members and no constructor parameters.
 */
package vehicle

class VehicleInteractor
