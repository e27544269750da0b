package br.com.renvavex.plataformamobc.ui.activities.bike

import android.os.Bundle
import app.filter.FilterMode
import base.MaskInputCallback
import br.com.renvavex.plataformamobc.data.models.Ticket

/** Choosing the bike position at a station for a ticket's action; opened by the ticket screen. */
class ChooseBikeActivity : MaskInputCallback() {
    var ticket: Ticket? = null
    var filterMode: FilterMode = FilterMode.AVAILABLE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ticket = intent.getParcelableExtra("EXTRA_TICKET_TOKEN")
        intent.getParcelableExtra<FilterMode>("RESERVAR_RETIRAR_STATION_BIKE")?.let { filterMode = it }
    }
}
