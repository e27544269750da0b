package br.com.renvavex.plataformamobc.data.models

/** A map layer the app loads: its name and where it is fetched from. */
class Kml(val name: String? = null, val url: String? = null)
