package br.com.renvavex.plataformamobc.data.models

/** A parking rate for a vehicle type, with its prices by payment. */
class Rate(
    var id: String? = null,
    var code: Any? = null,
    var vehicleType: String? = null,
    var name: String? = null,
    var description: String? = null,
    var price: String? = null,
    var cardPrice: String? = null,
    var originalPrice: String? = null,
    var creditPrice: String? = null,
    var hasDiscount: Boolean? = null,
) : JsonParcelable() {
    companion object {
        @JvmField val CREATOR = Creator(Rate::class.java)
    }
}

class Rates(var items: List<Rate>? = null)
