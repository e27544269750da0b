/*
 * Makes registry.VehicleRegistry usable under the common package name.
 */
package common

typealias VehicleRegistry = registry.VehicleRegistry
