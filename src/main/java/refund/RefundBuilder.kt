/*
 * Lets refund code use registry.VehicleRegistry under the name RefundBuilder.
 */
package refund

typealias RefundBuilder = registry.VehicleRegistry
