package device

import quirks.QuirkRegistry

/** The camera quirks known for this device. */
object DeviceQuirks {
    @JvmField val quirks = QuirkRegistry.instance
}
