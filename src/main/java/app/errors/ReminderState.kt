package app.errors

/** A vehicle's parking reminder: code 0 none, 1 remind, 2 off option, 3 switched off. */
class ReminderState(
    var plate: String = "",
    var code: Int = 0,
    var alarmTime: Long = 0,
    var alarmActive: Boolean = false,
) {
    var vehicleId: String
        get() = plate
        set(value) {
            plate = value
        }

    var enabled: Boolean
        get() = alarmActive
        set(value) {
            alarmActive = value
        }
}
