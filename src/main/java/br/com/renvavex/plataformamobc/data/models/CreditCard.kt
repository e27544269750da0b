/*
 * A saved credit card model that crosses parcels as its JSON through JsonParcelable's creator.
 */
package br.com.renvavex.plataformamobc.data.models

class CreditCard(
    var id: String? = null,
    var label: String? = null,
    var imageUrl: String? = null,
    var requiresCvv: Boolean? = null,
) : JsonParcelable() {
    companion object {
        @JvmField val CREATOR = Creator(CreditCard::class.java)
    }
}
