package status

/** What a vehicle card's action asks the map screen to do. */
enum class VehicleActivationState { CADASTRAR, ATIVAR, DESATIVAR, RENOVAR, IRREGULAR }
