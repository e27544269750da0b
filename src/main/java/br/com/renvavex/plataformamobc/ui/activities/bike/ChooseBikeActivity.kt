/*
 * Lets the user pick a bike position at a station and confirm it. onCreate reads the ticket and
 * the filter mode from the intent and takes the first station of the stored station answer. It
 * lists that station's positions as radio buttons above an inactive action button. Tapping a
 * position activates the button and rebinds its click to a confirm dialog for that position, whose
 * yes goes to ActionClickListener. BikePositionPresenter, held in ticketPresenter, sends the
 * action and calls back showError or closes the screen.
 */
package br.com.renvavex.plataformamobc.ui.activities.bike

import android.os.Bundle
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import app.dialogs.ActionClickListener
import app.errors.AppDialogs
import app.filter.FilterMode
import base.MaskInputCallback
import br.com.renvavex.plataformamobc.R
import br.com.renvavex.plataformamobc.data.models.ErrorMessage
import br.com.renvavex.plataformamobc.data.models.Position
import br.com.renvavex.plataformamobc.data.models.Ticket
import br.com.renvavex.plataformamobc.ui.activities.ticket.stations
import com.google.android.material.button.MaterialButton
import preferences.AppPreferenceHelper
import views.ViewBinder

/**
 * Choosing the bike position at a station for a ticket's action; opened by the ticket screen. The
 * stored station answer holds the chosen station; its positions are listed, and the button asks to
 * confirm the chosen one.
 */
class ChooseBikeActivity : MaskInputCallback() {
    var ticket: Ticket? = null
    /**
     * Stays AVAILABLE unless the intent carries a FilterMode; only RESERVED changes the button
     * text and reserve.
     */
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
        // True only for RESERVED; any other mode, the default AVAILABLE included, gives false.
        reserve = filterMode == FilterMode.RESERVED
        // Only the first station is used. With no stored data or an empty list, station is null,
        // stationId becomes empty and no positions are listed.
        val station = userPreferences().getStationResponse().data?.stations?.firstOrNull()
        stationId = station?.id.orEmpty()
        binding = Binding(MaterialButton(this).apply {
            setText(if (filterMode == FilterMode.RESERVED) R.string.ticket_reserve else R.string.ticket_take)
            // The button starts inactive, so nothing can be confirmed before a position is tapped.
            ViewBinder.setActive(this, false)
        })
        setContentView(RadioGroup(this).apply {
            station?.positions.orEmpty().forEach { position ->
                addView(RadioButton(context).apply { text = getString(R.string.bike_position, position.getNumber()); setOnClickListener { choose(position) } })
            }
            addView(binding.btRetirarReservar)
        })
    }

    /** A tapped position: the button asks to confirm it, and the dialog's OK sends it (ActionClickListener kind 7). */
    private fun choose(position: Position) {
        ViewBinder.setActive(binding.btRetirarReservar, true)
        // Each tap replaces the previous listener, so the dialog always names the position tapped
        // last.
        binding.btRetirarReservar.setOnClickListener {
            AlertDialog.Builder(this).setTitle(binding.btRetirarReservar.text).setMessage(getString(R.string.bike_position, position.getNumber()))
                .setPositiveButton(R.string.label_yes, ActionClickListener(7, this, position)).setNegativeButton(R.string.label_no, null).show()
        }
    }

    /**
     * Builds a new helper on each call.
     */
    fun userPreferences() = AppPreferenceHelper(this)

    fun showError(error: ErrorMessage) = AppDialogs.createErrorDialog(this, error).show()
}
