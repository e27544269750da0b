/*
 * Gives status.VehicleActivationState a name inside the app.model package.
 */
package app.model

typealias ActivationState = status.VehicleActivationState
