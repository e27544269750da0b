package futures

/** The future handed out for a ResultCallback; delegate holds its result. */
class VehicleTimerState(@JvmField val callback: ResultCallback) {
    @JvmField val delegate = ValidationCallback()
}
