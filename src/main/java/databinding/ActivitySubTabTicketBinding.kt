/*
 * Finds every view of the ticket layout once, while the binding is constructed, and groups them by
 * card in inner classes. The inner class instances are created by the field initialisers, so all
 * of their lookups also run at construction. Because each property has a non-null type, an id
 * missing from the layout throws right there, not at first use.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import br.com.renvavex.plataformamobc.R

/** Views of the ticket screen (activity_sub_tab_ticket), grouped by card. */
class ActivitySubTabTicketBinding(val rootLayout: View) {
    /**
     * Each view is looked up only here, so the properties always point to the views of this
     * rootLayout.
     */
    val recyclerView: RecyclerView = rootLayout.findViewById(R.id.recyclerView)
    val scrollView: ScrollView = rootLayout.findViewById(R.id.scrollView)
    val emptyLayout: View = rootLayout.findViewById(R.id.emptyLayout)
    val addTicketButton: Button = rootLayout.findViewById(R.id.addTicketButton)
    /**
     * Built after rootLayout is assigned, so each group's lookups can use it.
     */
    val topBar = TopBar()
    val loading = Loading()
    val availableCard = AvailableCard()
    val reservedCard = ReservedCard()
    val tripCard = TripCard()
    val blockedCard = BlockedCard()

    /**
     * Inner classes search the whole rootLayout, not a card's own subtree, so ids must be unique
     * across the screen.
     */
    inner class TopBar {
        val actionButton: View = rootLayout.findViewById(R.id.actionButton)
        val titleText: TextView = rootLayout.findViewById(R.id.titleText)
        val ivTopBackground: ImageView = rootLayout.findViewById(R.id.ivTopBackground)
    }

    inner class Loading {
        val root: View = rootLayout.findViewById(R.id.loading)
    }

    /**
     * Several properties here differ from their ids: reserveButton is card_add_button_reserve and
     * takeButton is card_add_button.
     */
    inner class AvailableCard {
        val cardLayout: View = rootLayout.findViewById(R.id.availableCardLayout)
        val cardBackground: View = rootLayout.findViewById(R.id.availableCardBackground)
        val nameText: TextView = rootLayout.findViewById(R.id.availableNameText)
        val numberText: TextView = rootLayout.findViewById(R.id.availableNumberText)
        val descriptionText: TextView = rootLayout.findViewById(R.id.availableDescriptionText)
        val renovationText: TextView = rootLayout.findViewById(R.id.renovationText)
        /**
         * The declared type must match the layout's view class, or the cast fails when the binding
         * is built.
         */
        val renovationSwitch: SwitchCompat = rootLayout.findViewById(R.id.renovationSwitch)
        val reserveButton: Button = rootLayout.findViewById(R.id.card_add_button_reserve)
        val takeButton: Button = rootLayout.findViewById(R.id.card_add_button)
    }

    inner class ReservedCard {
        val cardLayout: View = rootLayout.findViewById(R.id.reservedCardLayout)
        val nameText: TextView = rootLayout.findViewById(R.id.reservedNameText)
        val numberText: TextView = rootLayout.findViewById(R.id.reservedNumberText)
        val positionText: TextView = rootLayout.findViewById(R.id.reservedPositionText)
        val bikeNumberText: TextView = rootLayout.findViewById(R.id.reservedBikeNumberText)
        val stationText: TextView = rootLayout.findViewById(R.id.reservedStationText)
        val chronometer: Chronometer = rootLayout.findViewById(R.id.reservedChronometer)
        /**
         * takeReservedButton is id card_add_button_trip, and cancelReservationButton is id
         * card_add_button_reservation_cancel.
         */
        val takeReservedButton: Button = rootLayout.findViewById(R.id.card_add_button_trip)
        val cancelReservationButton: Button = rootLayout.findViewById(R.id.card_add_button_reservation_cancel)
    }

    inner class TripCard {
        val cardLayout: View = rootLayout.findViewById(R.id.tripCardLayout)
        val nameText: TextView = rootLayout.findViewById(R.id.tripNameText)
        val numberText: TextView = rootLayout.findViewById(R.id.tripNumberText)
        val bikeNumberText: TextView = rootLayout.findViewById(R.id.tripBikeNumberText)
        val chronometer: Chronometer = rootLayout.findViewById(R.id.tripChronometer)
        val tripActionButton: Button = rootLayout.findViewById(R.id.tripActionButton)
        /**
         * removeButton is id card_remove, which does not follow the trip prefix.
         */
        val removeButton: Button = rootLayout.findViewById(R.id.card_remove)
    }

    inner class BlockedCard {
        val cardLayout: View = rootLayout.findViewById(R.id.blockedCardLayout)
        val nameText: TextView = rootLayout.findViewById(R.id.blockedNameText)
        val numberText: TextView = rootLayout.findViewById(R.id.blockedNumberText)
        val positionText: TextView = rootLayout.findViewById(R.id.blockedPositionText)
        val bikeNumberText: TextView = rootLayout.findViewById(R.id.blockedBikeNumberText)
        val stationText: TextView = rootLayout.findViewById(R.id.blockedStationText)
    }

    companion object {
        /**
         * Inflates with no parent, so the root element's layout_ attributes are not applied; the
         * caller attaches rootLayout itself.
         */
        fun inflate(inflater: LayoutInflater) =
            ActivitySubTabTicketBinding(inflater.inflate(R.layout.activity_sub_tab_ticket, null))
    }
}
