package br.com.renvavex.plataformamobc.data.models

/** A bike station, as a station answer lists it, with its bike positions. */
class Station(var id: String? = null, var name: String? = null, var latitude: Double? = null, var longitude: Double? = null, var positions: List<Position>? = null)
