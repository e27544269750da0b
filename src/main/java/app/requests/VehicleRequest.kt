package app.requests

/** The register-vehicle request's fields. */
class VehicleRequest(val params: MutableMap<String, String>)
