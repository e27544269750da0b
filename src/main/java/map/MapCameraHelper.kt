package map

/** A DI module; kind tells which. */
class MapCameraHelper(val kind: Int)
