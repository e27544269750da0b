package br.com.renvavex.plataformamobc.data.models

/** A kind of vehicle the city lets users register. */
class VehicleType(val id: Int? = null, val name: String? = null, val isDefault: Boolean? = null)
