package registry

/** DI module from which CommonUtils.createDefaultPolicy provides the default presenter. */
open class VehicleRegistry
