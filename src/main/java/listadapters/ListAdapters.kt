/*
 * RecyclerView adapters for choosing bike stations and buying rates, plus view holders for other
 * lists. Each adapter builds its row view in code and binds the item at the given position to it.
 * It then sets a ClickDispatcher that carries the adapter, the holder, the item and an action
 * number, and that dispatcher handles the click.
 */
package listadapters

import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.documents.ClickDispatcher
import br.com.renvavex.plataformamobc.data.models.BikeStation
import br.com.renvavex.plataformamobc.data.models.Rate
import br.com.renvavex.plataformamobc.ui.activities.buyrate.ZaeRateActivity

/**
 * Implemented by whatever handles a rate row tap; it gets the tapped view and the rate the row
 * shows.
 */
interface OnRateClickListener {
    fun onRateClick(view: View, rate: Rate)
}

/** A station row: a checkbox with the station's name. */
class StationRowBinding(val cbStation: CheckBox)

/**
 * The checkbox is the row's whole item view.
 */
class BikeStationViewHolder(val binding: StationRowBinding) : RecyclerView.ViewHolder(binding.cbStation)

/** Stations to check; checking or unchecking one tells [onStationChecked] (ClickDispatcher action 6). */
class BikeStationAdapter(val stations: List<BikeStation>, val onStationChecked: (Boolean, BikeStation) -> Unit) :
    RecyclerView.Adapter<BikeStationViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BikeStationViewHolder(StationRowBinding(CheckBox(parent.context)))

    override fun onBindViewHolder(holder: BikeStationViewHolder, position: Int) {
        val station = stations[position]
        holder.binding.cbStation.text = station.name
        // A new listener is set on every bind, because a recycled checkbox would otherwise still
        // carry the listener of the station it showed before.
        holder.binding.cbStation.setOnClickListener(ClickDispatcher(this, holder, station, 6))
    }

    override fun getItemCount() = stations.size
}

class BuyRateViewHolder(val title: TextView) : RecyclerView.ViewHolder(title)

/** The rates to buy; a tap picks the rate on [activity] (ClickDispatcher action 8). */
class BuyRateAdapter(val activity: ZaeRateActivity, val rates: List<Rate>) : RecyclerView.Adapter<BuyRateViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BuyRateViewHolder(TextView(parent.context))

    override fun onBindViewHolder(holder: BuyRateViewHolder, position: Int) {
        val rate = rates[position]
        holder.title.text = rate.description
        // The listener goes on itemView, which here is the title TextView itself.
        holder.itemView.setOnClickListener(ClickDispatcher(this, holder, rate, 8))
    }

    override fun getItemCount() = rates.size
}

class ProblemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

class RateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

class ZaeRateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

class ValueTagViewHolder(val title: TextView) : RecyclerView.ViewHolder(title)
