package br.com.renvavex.plataformamobc.data.models

/** What the server asks the user to regularise: texts, the irregular vehicles with their total, the ways to pay. */
class IrregularityPopup(
    var headerImageUrl: String? = null,
    var title: String? = null,
    var description: String? = null,
    var buttonText: String? = null,
    var secondaryButtonText: String? = null,
    var message: String? = null,
    var vehicleActionText: String? = null,
    var irregularity: Irregularity? = null,
    var paymentOptions: List<PaymentOption>? = null,
) {
    class Irregularity(var totalValue: String? = null, var vehicles: List<Vehicle>? = null)

    class Vehicle(var title: String? = null, var subtitle: String? = null, var detail: String? = null, var actionEnabled: Boolean? = null)
}
