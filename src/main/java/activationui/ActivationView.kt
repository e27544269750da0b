/*
 * Lets package activationui use parking.ParkingView under the name ActivationView.
 */
package activationui

typealias ActivationView = parking.ParkingView
