package br.com.renvavex.plataformamobc.ui.activities.bike

import android.os.Bundle
import app.errors.BikeStationMapHelper
import app.filter.FilterMode
import base.MaskInputCallback
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.Ticket
import com.google.android.material.button.MaterialButton
import preferences.AppPreferenceHelper

/** Choosing the bike position at a station for a ticket's action; opened by the ticket screen. */
class ChooseBikeActivity : MaskInputCallback() {
    var ticket: Ticket? = null
    var filterMode: FilterMode = FilterMode.AVAILABLE
    var stationId = ""
    var reserve: Any = false
    var userEmail = ""
    lateinit var binding: Binding
    val ticketPresenter = BikePositionPresenter(this)

    class Binding(val btRetirarReservar: MaterialButton)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ticket = intent.getParcelableExtra("EXTRA_TICKET_TOKEN")
        intent.getParcelableExtra<FilterMode>("RESERVAR_RETIRAR_STATION_BIKE")?.let { filterMode = it }
        binding = Binding(MaterialButton(this))
        setContentView(binding.btRetirarReservar)
    }

    fun userPreferences() = AppPreferenceHelper(this)

    fun showError(error: ErrorMessage) = BikeStationMapHelper.createErrorDialog(this, error).show()
}
