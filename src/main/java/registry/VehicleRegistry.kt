package registry

/** A DI module. */
class VehicleRegistry
