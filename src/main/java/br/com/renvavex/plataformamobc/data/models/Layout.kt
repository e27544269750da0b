package br.com.renvavex.plataformamobc.data.models

/** A screen's texts as the server sends them. */
class Layout(
    var imageUrl: String? = null,
    var title: String? = null,
    var description: String? = null,
    var buttonText: String? = null,
    var buttonLabel: String? = null,
    var link: String? = null
) : JsonParcelable() {
    companion object {
        @JvmField val CREATOR = Creator(Layout::class.java)
    }
}
