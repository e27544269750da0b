/*
 * Holds the views of one ticket row: title, expiry, type, reserve and retire buttons, a renew
 * switch and a chronometer, all taken from the ticket item binding once at construction.
 */
package app.adapters

import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ChronometerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import scan.ItemTicketBinding

class TicketItemViewHolder(
    val adapter: TicketListAdapter,
    val binding: ItemTicketBinding
) : RecyclerView.ViewHolder(binding.root as ConstraintLayout) {
    val titleTicket: TextView
    val expire: TextView
    val type: TextView
    val reserveButton: MaterialButton
    val retireButton: MaterialButton
    val renewSwitch: SwitchCompat
    val chronometer: ChronometerView

    /**
     * Each cast runs when the holder is created, so a layout whose view types differ throws before
     * any data is bound.
     */
    init {
        titleTicket = binding.tvTitleTicket as TextView
        expire = binding.tvExpire as TextView
        type = binding.tvType as TextView
        reserveButton = binding.btnReservar as MaterialButton
        retireButton = binding.btnRetirar as MaterialButton
        renewSwitch = binding.scRenew as SwitchCompat
        // The clChronometer view must be the custom ChronometerView for this cast to succeed.
        chronometer = binding.clChronometer as ChronometerView
        val cardView: MaterialCardView = binding.cvTicket as MaterialCardView
    }
}
