package util

/** The network state and its error messages, kept in VehicleTimers' companion. */
typealias NetworkUtils = app.errors.VehicleTimers
