package br.com.renvavex.plataformamobc.data.models

/** A text of the app's screens set by the server, by key. */
class ScreenLanguages(val key: String? = null, val description: String? = null, val value: String? = null)
