package br.com.renvavex.plataformamobc.data.models

/** A server-given text of a screen, by key. */
class ScreenLanguages(
    var key: String? = null,
    var title: String? = null,
    var description: String? = null,
    var screen: String? = null,
    var text: String? = null,
    var subtitle: String? = null,
)
