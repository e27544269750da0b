package map

/** A DI module; kind tells which. */
class DiModule(val kind: Int)
